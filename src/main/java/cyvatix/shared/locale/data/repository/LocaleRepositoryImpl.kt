/*
 * Supplies the ordered list of locales offered to the user and a human-readable name for each one.
 * getAvailable chooses one of two fixed orderings by the app type in AppBuildInfo. Both lists hold
 * the same entries, and only their order differs. getDisplayName turns a locale's language code
 * into that language's name, written in the device's default language.
 */
package cyvatix.shared.locale.data.repository

import cyvatix.shared.locale.domain.entity.Locale
import cyvatix.shared.locale.domain.repository.LocaleRepository
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo

class LocaleRepositoryImpl(
    private val appBuildInfo: AppBuildInfo,
) : LocaleRepository {

    /**
     * RU, EN, UK, AZ and UZ come first, and the rest follow alphabetically by code.
     */
    fun getCyvatixOrderOfLocales(): List<Locale> = listOf(
        Locale.RU,
        Locale.EN,
        Locale.UK,
        Locale.AZ,
        Locale.UZ,
        Locale.AF,
        Locale.BE,
        Locale.DA,
        Locale.DE,
        Locale.EL,
        Locale.ES,
        Locale.ET,
        Locale.FI,
        Locale.FIL,
        Locale.FR,
        Locale.HI,
        Locale.IN,
        Locale.IT,
        Locale.JA,
        Locale.KA,
        Locale.KK,
        Locale.KO,
        Locale.KY,
        Locale.LT,
        Locale.LV,
        Locale.MS,
        Locale.NB,
        Locale.NL,
        Locale.PL,
        Locale.PT,
        Locale.RO,
        Locale.SV,
        Locale.SW,
        Locale.TH,
        Locale.TR,
        Locale.VI,
        Locale.ZH,
    )

    /**
     * EN and ES come first, and every other locale, RU included, follows alphabetically by code.
     */
    fun getWayawayOrderOfLocales(): List<Locale> = listOf(
        Locale.EN,
        Locale.ES,
        Locale.AF,
        Locale.AZ,
        Locale.BE,
        Locale.DA,
        Locale.DE,
        Locale.EL,
        Locale.ET,
        Locale.FI,
        Locale.FIL,
        Locale.FR,
        Locale.HI,
        Locale.IN,
        Locale.IT,
        Locale.JA,
        Locale.KA,
        Locale.KK,
        Locale.KO,
        Locale.KY,
        Locale.LT,
        Locale.LV,
        Locale.MS,
        Locale.NB,
        Locale.NL,
        Locale.PL,
        Locale.PT,
        Locale.RO,
        Locale.RU,
        Locale.SV,
        Locale.SW,
        Locale.TH,
        Locale.TR,
        Locale.UK,
        Locale.UZ,
        Locale.VI,
        Locale.ZH,
    )

    override fun getAvailable(): List<Locale> {
        return when (appBuildInfo.appType) {
            // Every app type other than WAYAWAY gets the Cyvatix order.
            BuildInfo.AppType.WAYAWAY -> getWayawayOrderOfLocales()
            else -> getCyvatixOrderOfLocales()
        }
    }

    override fun getDisplayName(locale: Locale): String {
        // The locale is built from the language code alone, so the name never carries a region. An
        // ill-formed code makes Locale.Builder throw IllformedLocaleException.
        return java.util.Locale.Builder()
            .setLanguage(locale.language.code)
            .build()
            .displayLanguage
            .replaceFirstChar {
                // This capitalizes the first letter in languages whose names start in lowercase.
                // For example, under a French default, "allemand" becomes "Allemand". Names that
                // already start with a capital letter are left unchanged.
                if (it.isLowerCase()) it.titlecase(java.util.Locale.getDefault())
                else it.toString()
            }
    }
}

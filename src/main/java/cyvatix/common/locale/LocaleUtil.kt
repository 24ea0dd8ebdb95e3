package cyvatix.common.locale

import cyvatix.shared.locale.domain.entity.Locale as AppLocale
import java.util.Locale

object LocaleUtil {

    private const val DEFAULT_LANGUAGE = "en"

    /**
     * The device's language when the app is offered in it, else English: the locale that server
     * requests carry.
     */
    fun getServerSupportedLocale(): String {
        val language = Locale.getDefault().language
        return AppLocale.entries.firstOrNull { it.language.code == language }?.language?.code ?: DEFAULT_LANGUAGE
    }
}

/*
 * Builds measure formatters backed by ICU number formatting. getInstance reads the user's unit
 * system on every call and hands it, with the token and locale, to BaseMeasureFormatterFactory,
 * which calls back into delegate. The delegate prepares a DecimalFormat for the locale with
 * adjusted separators and rounding. It then picks LocaleIcuMeasureFormatter when
 * measureUnitsLocales has an entry for the locale's language, and NativeIcuMeasureFormatter
 * otherwise.
 */
package cyvatix.shared.formatter.measure.factory.icu

import android.content.Context
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.icu.text.NumberFormat
import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.factory.BaseMeasureFormatterFactory
import cyvatix.shared.formatter.measure.locale.MeasureUnitsLocale
import cyvatix.shared.formatter.measure.model.MeasureDisplayMode
import cyvatix.shared.formatter.measure.model.MeasureFormatWidth
import cyvatix.shared.formatter.numerical.icu.setupRoundingConfig
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import cyvatix.shared.measure.unit.MeasureUnit
import cyvatix.shared.preferences.usecase.GetUserUnitSystemUseCase
import java.util.Locale

class IcuMeasureFormatterFactory(
    val getUserUnitSystem: GetUserUnitSystemUseCase,
    val measureUnitsLocales: Map<MeasureUnitsLocale.Language, MeasureUnitsLocale>
) : MeasureFormatterFactory {

    /**
     * Holds no state between calls, so every formatter it returns gets its own number format and
     * the per-unit data in effect at that call.
     */
    val delegate = object : BaseMeasureFormatterFactory.DelegateFactory {
        override fun <U : MeasureUnit<U>> create(
            locale: Locale,
            roundingConfig: RoundingConfig,
            formatWidth: MeasureFormatWidth,
            displayUnits: List<U>,
            displayMode: MeasureDisplayMode,
            separator: String
        ): MeasureFormatter<U> {
            // Each call builds its own formatter from the requested locale, so the symbol changes
            // below affect only this formatter.
            val numberFormatter = (NumberFormat.getInstance(locale) as DecimalFormat).apply {
                // Edits a local copy of the symbols; the edits reach the formatter only through
                // the assignment that follows.
                val symbols: DecimalFormatSymbols = decimalFormatSymbols
                symbols.setPatternSeparator('\u200A')
                // Whitespace grouping separators in the locale's data become a narrow no-break
                // space, so a grouped number stays on one line. Other separators, such as a comma,
                // are left as they are.
                if (symbols.groupingSeparator.isWhitespace()) symbols.groupingSeparator = '\u202F'
                if (symbols.monetaryGroupingSeparator.isWhitespace()) symbols.monetaryGroupingSeparator = '\u202F'

                // Writing the edited symbols back is what applies the changes; leaving this out
                // would keep the locale's original separators.
                decimalFormatSymbols = symbols

                setupRoundingConfig(roundingConfig)
            }
            // The lookup uses only the language code, so en-US and en-GB both map to
            // Language("en"), and the region plays no part in choosing the unit strings.
            val measureUnitsLocale = measureUnitsLocales[MeasureUnitsLocale.Language(locale.language)]
                ?.let {
                    LocaleIcuMeasureFormatter(
                        locale,
                        formatWidth,
                        it,
                        numberFormatter,
                        displayUnits,
                        displayMode,
                        separator
                    )
                }

            // A language with no entry in the map falls back to the native ICU formatter, which
            // gets the same number format.
            return measureUnitsLocale
                ?: NativeIcuMeasureFormatter(locale, formatWidth, numberFormatter, displayUnits, displayMode, separator)
        }
    }

    /**
     * The context parameter is not used here.
     */
    override fun <U : MeasureUnit<U>> getInstance(
        context: Context,
        token: MeasureToken<U>,
        locale: Locale
    ): MeasureFormatter<U> = BaseMeasureFormatterFactory.create(
        locale = locale,
        token = token,
        userUnitSystem = getUserUnitSystem(),
        delegate = delegate
    )
}

/*
 * Formats numbers with a locale's ICU DecimalFormat, picking for each value the first NumberShrink
 * tier whose threshold its magnitude reaches and applying that tier's suffix, divider and
 * rounding. Each call rewrites the suffix and rounding on the one shared DecimalFormat before
 * formatting, so a tier's settings last only for that call.
 */
package cyvatix.shared.formatter.numerical.icu

import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import cyvatix.shared.formatter.numerical.NumberFormatter
import cyvatix.shared.formatter.numerical.model.NumberShrink
import java.util.Locale
import kotlin.math.abs

internal class IcuNumberFormatter(
    locale: Locale,
    shrinks: List<NumberShrink>,
    private val separator: String = " ",
    private val isSignAlwaysShown: Boolean = false
) : NumberFormatter {

    /**
     * Sorting by threshold, largest first, makes first() pick the largest tier the value reaches.
     */
    private val shrinks = shrinks.sortedByDescending { it.threshold }

    /**
     * The symbols getter returns a copy, so the edits take effect only once the symbols are
     * assigned back at the end of this block.
     */
    private val formatter = (NumberFormat.getInstance(locale) as DecimalFormat).apply {
        val symbols = decimalFormatSymbols
        symbols.patternSeparator = 0x200A.toChar() // hair space
        // Whitespace group separators become a narrow no-break space, so a grouped number is not
        // split across lines.
        if (symbols.groupingSeparator.isWhitespace()) {
            symbols.groupingSeparator = 0x202F.toChar() // narrow no-break space
        }
        if (symbols.monetaryGroupingSeparator.isWhitespace()) {
            symbols.monetaryGroupingSeparator = 0x202F.toChar() // narrow no-break space
        }
        decimalFormatSymbols = symbols
    }

    override fun format(vararg numbers: Number): String {
        return numbers.joinToString(separator = separator) {
            formatter.format(it.toDouble(), shrinks, isSignAlwaysShown)
        }
    }

    internal fun DecimalFormat.format(
        value: Double,
        shrinks: List<NumberShrink>,
        isSignAlwaysShown: Boolean
    ): String {
        // first() throws NoSuchElementException when no tier's threshold is at or below
        // abs(value). The magnitude is formatted, and a sign from getSign is put in front, which
        // is why only positiveSuffix is set.
        return shrinks
            .first { it.threshold <= abs(value) }
            .let { shrink ->
                positiveSuffix = shrink.suffix
                setupRoundingConfig(shrink.roundingConfig)

                getSign(this, value, isSignAlwaysShown) +
                    this.format(abs(value) / shrink.divider)
            }
    }
}

/*
 * Holds rate text that the rate formatter has already produced, tagged by kind: a single fixed
 * amount, a single percent, an upper-bound-only range or a closed range. Callers can read the raw
 * text from formatted or formattedValue. They can also call getFormattedValueWithPrefix, which
 * wraps the text in a string resource chosen by its kind group.
 */
package cyvatix.context.premium.shared.rateutils

import android.content.res.Resources
import ru.cyvatix.core.strings.R

sealed class FormattedRateText {

    abstract val formatted: String

    val formattedValue: String
        get() = formatted

    data class Fixed(override val formatted: String) : FormattedRateText()

    data class FixedOpenBottomRange(override val formatted: String) : FormattedRateText()

    data class FixedClosedRange(override val formatted: String) : FormattedRateText()

    data class Percent(override val formatted: String) : FormattedRateText()

    data class PercentOpenBottomRange(override val formatted: String) : FormattedRateText()

    data class PercentClosedRange(override val formatted: String) : FormattedRateText()

    /**
     * Each flag affects only its own pair of variants. With all flags at their false defaults, the
     * raw formatted text comes back unchanged.
     */
    fun getFormattedValueWithPrefix(
        resources: Resources,
        addOpenBottomRangePrefix: Boolean = false,
        addFixedValuePrefix: Boolean = false,
        addClosedRangePrefix: Boolean = false
    ): String {
        return when (this) {
            is Fixed, is Percent -> {
                if (addFixedValuePrefix) {
                    resources.getString(R.string.premium_cashback_offer_rate_fixed_format, formatted)
                } else {
                    formatted
                }
            }
            is FixedOpenBottomRange, is PercentOpenBottomRange -> {
                if (addOpenBottomRangePrefix) {
                    resources.getString(R.string.premium_cashback_offer_rate_until_format, formatted)
                } else {
                    formatted
                }
            }
            is FixedClosedRange, is PercentClosedRange -> {
                if (addClosedRangePrefix) {
                    resources.getString(R.string.premium_cashback_offer_rate_fixed_format, formatted)
                } else {
                    formatted
                }
            }
        }
    }
}

/*
 * Builds a RateFormatter from a NumericalFormatterFactory that turns each Rate variant into the
 * matching FormattedRateText variant. Single values and upper-bound-only ranges go through the
 * regular price formatter. Ranges with both bounds pass both numbers to the interval formatter.
 * Fixed rates carry their currency code as the sign, while percent rates are formatted without a
 * sign and given a trailing percent sign.
 */
package cyvatix.context.premium.shared.rateutils

import android.content.Context
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.price.domain.entity.CurrencyCode

fun NumericalFormatterFactory.getRateInstance(context: Context): RateFormatter {
    return object : RateFormatter {

        /**
         * Both formatters are created on first use, so the interval formatter is only requested
         * from the factory once a closed range is formatted.
         */
        val regularPriceFormatter: PriceFormatter by lazy { this@getRateInstance.getPriceInstance(context) }
        val intervalPriceFormatter: PriceFormatter by lazy { this@getRateInstance.getPriceIntervalInstance(context) }

        override fun format(rate: Rate): FormattedRateText {
            return when (rate) {
                is Rate.Fixed -> {
                    FormattedRateText.Fixed(formatFixed(regularPriceFormatter, rate.currencyCode, rate.value))
                }
                is Rate.FixedRange -> {
                    val minValue = rate.minValue
                    // A null minValue means only an upper bound is known, so just maxValue is
                    // formatted and the open-bottom variant is returned.
                    if (minValue == null) {
                        FormattedRateText.FixedOpenBottomRange(formatFixed(regularPriceFormatter, rate.currencyCode, rate.maxValue))
                    } else {
                        FormattedRateText.FixedClosedRange(formatFixed(intervalPriceFormatter, rate.currencyCode, minValue, rate.maxValue))
                    }
                }
                is Rate.Percent -> {
                    FormattedRateText.Percent(formatPercent(regularPriceFormatter, rate.value))
                }
                is Rate.PercentRange -> {
                    val minValue = rate.minValue
                    if (minValue == null) {
                        FormattedRateText.PercentOpenBottomRange(formatPercent(regularPriceFormatter, rate.maxValue))
                    } else {
                        FormattedRateText.PercentClosedRange(formatPercent(intervalPriceFormatter, minValue, rate.maxValue))
                    }
                }
            }
        }

        fun formatFixed(priceFormatter: PriceFormatter, currencyCode: CurrencyCode, vararg numbers: Double): String {
            return priceFormatter.format(*numbers, currencySign = currencyCode.toString())
        }

        // Formatted without a currency sign, then suffixed with a percent sign
        fun formatPercent(priceFormatter: PriceFormatter, vararg numbers: Double): String {
            // Trimming removes any leading or trailing whitespace from the formatter output, so
            // for example "5 " becomes "5%".
            return "${priceFormatter.format(*numbers, currencySign = "").trim()}%"
        }
    }
}

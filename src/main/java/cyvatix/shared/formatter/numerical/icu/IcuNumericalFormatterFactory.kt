/*
 * Builds number and price formatters from a token, a locale and a rounding mode, giving each token
 * its own list of shrink tiers and options. Regular variants get one tier that holds only the
 * rounding config. Short variants get million tiers from string resources. The delta price always
 * shows its sign, and the interval price joins its values with an en dash. Every price formatter
 * is given the same injected currency symbol use case.
 */
package cyvatix.shared.formatter.numerical.icu

import android.content.Context
import android.content.res.Resources
import cyvatix.shared.currencies.usecase.GetCurrencySymbolUseCase
import cyvatix.shared.formatter.numerical.NumberFormatter
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.formatter.numerical.PriceFormatter
import cyvatix.shared.formatter.numerical.model.NumberShrink
import cyvatix.shared.formatter.numerical.model.RoundingConfig
import java.math.RoundingMode
import java.util.Locale
import ru.cyvatix.core.strings.R

class IcuNumericalFormatterFactory(
    private val getCurrencySymbolUseCase: GetCurrencySymbolUseCase
) : NumericalFormatterFactory {
    override fun getNumberInstance(
        context: Context,
        token: NumericalToken.Number,
        locale: Locale,
        roundingMode: RoundingMode
    ): NumberFormatter {
        return when (token) {
            NumericalToken.Number.REGULAR -> IcuNumberFormatter(
                locale = locale,
                shrinks = RoundingConfig(roundingMode).toShrinks()
            )
            // Short numbers use the caller's rounding mode with the default fraction limits below
            // the thousand tier.
            NumericalToken.Number.SHORT -> IcuNumberFormatter(
                locale = locale,
                shrinks = context.resources.createShrinks(
                    roundingConfig = RoundingConfig(roundingMode)
                )
            )
            // Tenths fixes both fraction limits at 1, so every value shows exactly one decimal
            // digit.
            NumericalToken.Number.TENTHS -> IcuNumberFormatter(
                locale = locale,
                shrinks = RoundingConfig(
                    roundingMode = roundingMode,
                    minFractionDigits = 1,
                    maxFractionDigits = 1
                ).toShrinks()
            )
        }
    }

    override fun getPriceInstance(
        context: Context,
        token: NumericalToken.Price,
        locale: Locale,
        roundingMode: RoundingMode
    ): PriceFormatter {
        return when (token) {
            NumericalToken.Price.REGULAR -> IcuPriceFormatter(
                locale = locale,
                shrinks = RoundingConfig(
                    roundingMode = roundingMode,
                    maxFractionDigits = 2
                ).toShrinks(),
                getCurrencySymbolUseCase = getCurrencySymbolUseCase
            )
            NumericalToken.Price.SHORT -> IcuPriceFormatter(
                locale = locale,
                shrinks = context.resources.createShrinks(
                    roundingConfig = RoundingConfig(roundingMode, maxFractionDigits = 2)
                ),
                getCurrencySymbolUseCase = getCurrencySymbolUseCase
            )
            // Same tiers as SHORT, but the sign is always shown, so gains and losses are told
            // apart.
            NumericalToken.Price.DELTA -> IcuPriceFormatter(
                locale = locale,
                shrinks = context.resources.createShrinks(
                    roundingConfig = RoundingConfig(roundingMode, maxFractionDigits = 2)
                ),
                getCurrencySymbolUseCase = getCurrencySymbolUseCase,
                isSignAlwaysShown = true
            )
            // Meant for ranges: two values are joined by an en dash inside a single currency
            // prefix and suffix.
            NumericalToken.Price.INTERVAL -> IcuPriceFormatter(
                locale = locale,
                shrinks = RoundingConfig(roundingMode, maxFractionDigits = 2).toShrinks(),
                getCurrencySymbolUseCase = getCurrencySymbolUseCase,
                separator = "–"
            )
        }
    }

    /**
     * Tiers, largest first: at 100,000,000 and above, whole millions; from 10,000,000, millions
     * with at most one decimal; from 1,000,000, millions with at most two; from 1,000, no fraction
     * digits; below that, the caller's config.
     */
    private fun Resources.createShrinks(roundingConfig: RoundingConfig): List<NumberShrink> {
        val million = getString(R.string.number_million_suffix)
        // Clearing minFractionDigits stops the larger tiers from padding with trailing zeros.
        val config = roundingConfig.copy(minFractionDigits = 0, maxFractionDigits = 0)
        val million100 = NumberShrink(
            threshold = 100_000_000, divider = 1_000_000, suffix = million, roundingConfig = config
        )
        // For example, 25,340,000 reaches this tier but not the 100,000,000 one. Divided by
        // 1,000,000 it is 25.34, which the one-digit limit rounds to 25.3 under a half-up mode.
        val million10 = NumberShrink(
            threshold = 10_000_000, divider = 1_000_000, suffix = million,
            roundingConfig = config.copy(maxFractionDigits = 1)
        )
        val million1 = NumberShrink(
            threshold = 1_000_000, divider = 1_000_000, suffix = million,
            roundingConfig = config.copy(maxFractionDigits = 2)
        )
        // No divider or suffix is given, so only the rounding changes: fraction digits are dropped
        // from 1,000 up.
        val thousand = NumberShrink(threshold = 1_000, roundingConfig = config)
        val default = NumberShrink(roundingConfig = roundingConfig)
        return listOf(million100, million10, million1, thousand, default)
    }

    /**
     * Wraps a config in a one-tier list, so the formatter uses this config for every value its
     * tier reaches.
     */
    private fun RoundingConfig.toShrinks() = listOf(NumberShrink(roundingConfig = this))
}

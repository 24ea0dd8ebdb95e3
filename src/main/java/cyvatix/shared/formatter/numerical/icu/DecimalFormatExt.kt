package cyvatix.shared.formatter.numerical.icu

import android.icu.text.DecimalFormat
import cyvatix.shared.formatter.numerical.model.RoundingConfig

/** Applies the config's rounding mode and fraction digits to this formatter. */
fun DecimalFormat.setupRoundingConfig(config: RoundingConfig) {
    roundingMode = config.roundingMode.ordinal
    minimumFractionDigits = config.minFractionDigits
    maximumFractionDigits = config.maxFractionDigits
}

/**
 * The sign that goes before a formatted magnitude: the locale's minus for a negative value, its
 * plus for a positive one when [isSignAlwaysShown], else nothing.
 */
fun getSign(formatter: DecimalFormat, value: Double, isSignAlwaysShown: Boolean): String =
    when {
        value < 0 -> formatter.decimalFormatSymbols.minusSignString
        isSignAlwaysShown && value > 0 -> formatter.decimalFormatSymbols.plusSignString
        else -> ""
    }

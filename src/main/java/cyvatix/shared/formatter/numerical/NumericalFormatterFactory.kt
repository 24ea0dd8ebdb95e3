/*
 * Builds number and price formatters from a token, a locale and a rounding mode. Every default is
 * the REGULAR token, the device locale and HALF_UP.
 */
package cyvatix.shared.formatter.numerical

import android.content.Context
import java.math.RoundingMode
import java.util.Locale

interface NumericalFormatterFactory {

    fun getNumberInstance(
        context: Context,
        token: NumericalToken.Number = NumericalToken.Number.REGULAR,
        locale: Locale = Locale.getDefault(),
        roundingMode: RoundingMode = RoundingMode.HALF_UP
    ): NumberFormatter

    /**
     * getPriceIntervalInstance reaches this method with the INTERVAL token and the other defaults.
     */
    fun getPriceInstance(
        context: Context,
        token: NumericalToken.Price = NumericalToken.Price.REGULAR,
        locale: Locale = Locale.getDefault(),
        roundingMode: RoundingMode = RoundingMode.HALF_UP
    ): PriceFormatter

    /** A formatter of price ranges, such as "$100–200". */
    fun getPriceIntervalInstance(context: Context): PriceFormatter =
        getPriceInstance(context, NumericalToken.Price.INTERVAL)
}

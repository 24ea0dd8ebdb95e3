package cyvatix.shared.priceutils

import cyvatix.shared.preferences.AppPreferences
import java.util.Locale
import kotlin.math.roundToLong

/** Formats prices in the user's currency; [currencyPriceConverter] gives the rates of the last search. */
class PriceUtil(
    private val appPreferences: AppPreferences,
    private val currencyPriceConverter: () -> CurrencyPriceConverter,
) {

    /** A price of the default currency in the user's currency, rounded to whole units. */
    fun getPriceInAppCurrency(price: Long): Long =
        currencyPriceConverter().convertFromDefault(price.toDouble()).roundToLong()

    /** A price for one passenger, shown for all [passengersCount], e.g. 1500 × 2 → "3,000 USD". */
    fun formatPriceWithCurrency(price: Long, passengersCount: Int): String =
        String.format(Locale.US, "%,d %s", price * passengersCount, appPreferences.currency.value.uppercase(Locale.US))

    /** The same with a fractional price, e.g. 1500.5 × 2 → "3,001 USD". */
    fun formatPriceWithUserCurrency(priceValue: Double, passengersCount: Int): String =
        String.format(Locale.US, "%,.0f %s", priceValue * passengersCount, appPreferences.currency.value.uppercase(Locale.US))
}

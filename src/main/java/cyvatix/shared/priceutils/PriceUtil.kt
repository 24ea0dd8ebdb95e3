package cyvatix.shared.priceutils

import cyvatix.shared.preferences.AppPreferences
import java.util.Locale

/** Formats prices in the user's currency. */
class PriceUtil(private val appPreferences: AppPreferences) {

    /** A price for one passenger, shown for all [passengersCount], e.g. 1500 × 2 → "3,000 USD". */
    fun formatPriceWithCurrency(price: Long, passengersCount: Int): String =
        String.format(Locale.US, "%,d %s", price * passengersCount, appPreferences.currency.value.uppercase(Locale.US))
}

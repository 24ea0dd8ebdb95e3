/*
 * Turns a price held in the default currency into display text: the value is first converted to
 * the user's currency and then formatted with its currency sign; format only unwraps the Price and
 * calls formatValue.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.util

import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.CurrencyPriceConverter

/** A ticket's price (default currency) in the user's currency, with its sign. */
class TicketPriceFormatter(
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val priceFormatter: PriceFormatter,
) {
    fun format(price: Price): String = formatValue(price.value)

    fun formatValue(valueInDefaultCurrency: Double): String =
        priceFormatter.formatWithCurrency(currencyPriceConverter.convertFromDefault(valueInDefaultCurrency))
}

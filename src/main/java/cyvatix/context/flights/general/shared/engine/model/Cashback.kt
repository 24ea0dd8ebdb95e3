package cyvatix.context.flights.general.shared.engine.model

import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price

/** Money back from the gate for buying through the app; null [price] when there is none. */
data class Cashback(val price: Price?) {
    /** The cashback's amount; 0 (in no currency) when there is none. */
    val amount: Price get() = price ?: Price(0.0, Currency(""))
}

package cyvatix.context.flights.general.shared.engine.model

import cyvatix.shared.price.Price

/** Money back from the gate for buying through the app; null [price] when there is none. */
data class Cashback(val price: Price?)

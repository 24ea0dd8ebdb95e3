package context.trap.shared.feed.domain.entity

import cyvatix.shared.price.domain.entity.Price

/** A place on the guide's map, with the lowest price of a trip there (null: none known). */
data class TrapPin(val id: Long, val title: String, val latitude: Double, val longitude: Double, val price: Price?)

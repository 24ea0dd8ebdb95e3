/*
 * A price paired with the text that describes this CO2 range.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
data class Co2Range(val price: Price, val description: String)

/*
 * A walk: its id, image, title and iata, each a string.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Walk(val id: String, val image: String, val title: String, val iata: String)

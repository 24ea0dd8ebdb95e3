/*
 * A reviewer's avatar, name and texts; the amount, its description and the logos may each be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
data class Review(
    val avatar: String,
    val name: String,
    val description: String,
    val content: String,
    val amountDescription: String?,
    val amount: Price?,
    val logos: List<Logo>?,
)

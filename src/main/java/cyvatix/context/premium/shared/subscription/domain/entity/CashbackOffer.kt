/*
 * Serializable record of one cashback offer with its category, details and state; only the
 * description may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CashbackOffer(
    val id: Int,
    val name: String,
    val logoUrl: String,
    val description: String?,
    val category: CashbackCategory,
    val offerInfo: CashbackOfferInfo,
    val state: CashbackOfferState,
)

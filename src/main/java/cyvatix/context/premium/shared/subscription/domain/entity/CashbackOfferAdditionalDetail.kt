/*
 * Serializable pairing of a title with its list of string values; neither field may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CashbackOfferAdditionalDetail(
    val title: String,
    val values: List<String>,
)

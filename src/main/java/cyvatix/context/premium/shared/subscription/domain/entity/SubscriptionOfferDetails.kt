/*
 * Immutable serializable offer record, where descriptionLists is a list of groups and each group
 * is itself a list of descriptions, so either level may be empty.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferDetails(
    val id: String,
    val isHighlighted: Boolean,
    val title: String,
    val ctaOfferTexts: CtaOfferTexts,
    val descriptionLists: List<List<SubscriptionOfferDescription>>,
)

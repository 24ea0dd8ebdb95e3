/*
 * Closed serializable choice between two marker kinds, Dot and Icon, neither of which carries any
 * data.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
sealed interface SubscriptionOfferDescriptionSign {
    @Serializable
    object Dot : SubscriptionOfferDescriptionSign

    @Serializable
    object Icon : SubscriptionOfferDescriptionSign
}

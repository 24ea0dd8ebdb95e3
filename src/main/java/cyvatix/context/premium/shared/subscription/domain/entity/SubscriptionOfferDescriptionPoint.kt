/*
 * One serializable point of an offer description: its text plus an optional state, either CHECKED
 * or BASE.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferDescriptionPoint(
    val state: State?,
    val text: String
) {
    @Serializable
    enum class State { CHECKED, BASE }
}

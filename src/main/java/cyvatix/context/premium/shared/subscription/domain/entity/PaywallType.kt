package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** Which ended subscription a paywall offers to renew. */
@Serializable
enum class PaywallType {
    SUBSCRIPTION_EXPIRED,
    TRIAL_EXPIRED,
}

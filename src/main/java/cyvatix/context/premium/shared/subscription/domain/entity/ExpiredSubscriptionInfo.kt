package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** What the profile says when the subscription has ended. */
@Serializable
data class ExpiredSubscriptionInfo(val title: String, val description: String, val buttonText: String)

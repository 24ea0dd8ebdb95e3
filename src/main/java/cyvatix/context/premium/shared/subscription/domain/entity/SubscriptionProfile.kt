package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** Everything that the subscription profile shows. */
@Serializable
data class SubscriptionProfile(
    val profileSettings: ProfileSettings,
    val subscriber: Subscriber,
    val expiredSubscriptionInfo: ExpiredSubscriptionInfo?,
    val paymentInfo: PaymentInfo?,
    val cashback: Cashback,
    val trap: Trap?,
    val guides: Guides?,
    val co2Info: Co2Info?,
    val staticInfo: StaticInfo,
    val referral: Referral?,
)

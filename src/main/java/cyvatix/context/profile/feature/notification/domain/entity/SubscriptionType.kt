package cyvatix.context.profile.feature.notification.domain.entity

/** The user's premium subscription, as far as notifications go. */
enum class SubscriptionType {
    BASIC,
    PREMIUM,
}

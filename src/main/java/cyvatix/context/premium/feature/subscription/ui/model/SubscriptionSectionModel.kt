package cyvatix.context.premium.feature.subscription.ui.model

/** A section of the subscription profile. */
sealed interface SubscriptionSectionModel

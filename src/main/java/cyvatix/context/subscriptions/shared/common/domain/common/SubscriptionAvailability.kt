package cyvatix.context.subscriptions.shared.common.domain.common

/** Whether the user can follow prices, and if not, why. */
sealed class SubscriptionAvailability {
    object Available : SubscriptionAvailability()

    data class Unavailable(val reasons: List<Reason>) : SubscriptionAvailability() {
        sealed class Reason {
            /** Following prices needs a signed-in user. */
            object NotAuthorized : Reason()
            /** The app has price alerts turned off. */
            object FeatureDisabled : Reason()
        }
    }
}

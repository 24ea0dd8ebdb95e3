package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase

/** A signed-in user whose last fetched subscription is premium and has not expired. */
class IsPremiumSubscriberWithoutUpdateUseCase(
    private val getSubscriberWithoutUpdate: GetSubscriberWithoutUpdateUseCase,
    private val isUserLoggedIn: IsUserLoggedInUseCase,
    private val isActivePremiumSubscriber: IsActivePremiumSubscriberUseCase,
) {
    operator fun invoke(): Boolean =
        isUserLoggedIn() && getSubscriberWithoutUpdate()?.let(isActivePremiumSubscriber::invoke) == true
}

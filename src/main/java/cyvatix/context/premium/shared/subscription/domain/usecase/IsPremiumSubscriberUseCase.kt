package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase

/** A signed-in user whose subscription, fetched when none is known, is premium and has not expired. */
class IsPremiumSubscriberUseCase(
    private val getSubscriber: GetSubscriberUseCase,
    private val isUserLoggedIn: IsUserLoggedInUseCase,
    private val isActivePremiumSubscriber: IsActivePremiumSubscriberUseCase,
) {
    suspend operator fun invoke(): Boolean = isUserLoggedIn() && isActivePremiumSubscriber(getSubscriber())
}

/*
 * Decides whether a ticket's cashback amount is hidden or, if shown, whether it is shown to a
 * premium subscriber. It reads the flight-cashback A/B test state and the user's subscription.
 */
package cyvatix.flights.search.shared.view.cashbackamount.domain

import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.SerpFlightCashback

class GetCashbackAmountDomainStateUseCase(
    private val isPremiumSubscriberWithoutUpdate: IsPremiumSubscriberWithoutUpdateUseCase,
    private val abTestRepository: AbTestRepository,
) {

    /** Hidden unless the flight-cashback test is on; then by the user's premium subscription. */
    operator fun invoke(): CashbackAmountDomainState = when {
        // Any test state other than ENABLED hides the amount, and the subscription is then never
        // queried.
        abTestRepository.getTestState(SerpFlightCashback) != SerpFlightCashback.SerpFlightCashbackState.ENABLED ->
            CashbackAmountDomainState.HIDDEN
        // This is reached only with the test enabled.
        isPremiumSubscriberWithoutUpdate() -> CashbackAmountDomainState.PREMIUM_SUBSCRIBER
        else -> CashbackAmountDomainState.NOT_SUBSCRIBER
    }
}

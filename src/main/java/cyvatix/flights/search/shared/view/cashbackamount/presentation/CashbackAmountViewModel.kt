/*
 * Turns a ticket's cashback into what the screen shows, and handles its showing and tapping. The
 * mapper makes a view state from a nullable cashback and the domain state, or null when nothing is
 * shown. A view model is then built per view state through the Factory. It tracks a premium entry
 * point on showing and passes the formatted amount to the router on tap.
 */
package cyvatix.flights.search.shared.view.cashbackamount.presentation

import androidx.lifecycle.ViewModel
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase
import cyvatix.flights.search.shared.view.cashbackamount.domain.CashbackAmountDomainState
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewState.CashbackAmountSource
import cyvatix.library.formatter.price.PriceFormatter

/** Where a ticket's cashback amount leads: the explanation of the cashback. */
interface CashbackAmountRouter {
    fun openCashbackInfo(amount: String)
}

/** A ticket's cashback amount as shown: tapped, it explains the cashback. */
class CashbackAmountViewModel(
    private val router: CashbackAmountRouter,
    private val trackPremiumEntryPointShown: TrackPremiumEntryPointShownEventUseCase,
    val viewState: CashbackAmountViewState,
) : ViewModel() {

    fun onShown() {
        // Only a showing to a non-subscriber is tracked as a premium entry point; a subscriber's
        // showing sends nothing.
        if (!viewState.isPremiumSubscriber) trackPremiumEntryPointShown(PremiumScreenSource.FLIGHTS_RESULTS)
    }

    /**
     * The router receives the already formatted string, not the number.
     */
    fun onClick() = router.openCashbackInfo(viewState.amount)

    /**
     * CashbackAmountViewModel_Factory_Impl implements this by delegating to
     * CashbackAmountViewModel_Factory.
     */
    fun interface Factory {
        fun create(viewState: CashbackAmountViewState): CashbackAmountViewModel
    }
}

/** The cashback amount of [cashback] (the user's currency), unless the state hides it. */
class CashbackAmountViewStateMapper(private val priceFormatter: PriceFormatter) {
    fun map(cashback: Double?, state: CashbackAmountDomainState, source: CashbackAmountSource): CashbackAmountViewState? {
        // The null check comes before formatting, so the formatter never sees a missing cashback.
        // For example, a cashback of 120.0 with NOT_SUBSCRIBER gives a state with
        // isPremiumSubscriber false.
        if (cashback == null || state == CashbackAmountDomainState.HIDDEN) return null
        return CashbackAmountViewState(
            amount = priceFormatter.formatWithCurrency(cashback),
            isPremiumSubscriber = state == CashbackAmountDomainState.PREMIUM_SUBSCRIBER,
            source = source,
        )
    }
}

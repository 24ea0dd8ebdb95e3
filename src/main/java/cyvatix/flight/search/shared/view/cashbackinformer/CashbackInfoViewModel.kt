/*
 * Two view models for the cashback informer: the full one and a reduced one without a close
 * action. Both report the premium entry point as shown from flight results and open the cashback
 * explanation for the amount they were built with. Only the full one records a close time, through
 * its use case. Their Factory interfaces let the amount be supplied at creation.
 */
package cyvatix.flight.search.shared.view.cashbackinformer

import androidx.lifecycle.ViewModel
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase
import cyvatix.shared.cashbackconfig.domain.SetCashbackInfoCloseTimeUseCase

/** The cashback informer of a ticket ([amount] formatted): shown, tapped, or closed for a while. */
class CashbackInfoViewModel(
    private val router: CashbackInfoRouter,
    private val setCashbackInfoCloseTime: SetCashbackInfoCloseTimeUseCase,
    private val trackPremiumEntryPointShown: TrackPremiumEntryPointShownEventUseCase,
    private val amount: String,
) : ViewModel() {

    /**
     * The source is fixed to FLIGHTS_RESULTS in both view models, whatever screen hosts the
     * informer.
     */
    fun onShown() = trackPremiumEntryPointShown(PremiumScreenSource.FLIGHTS_RESULTS)

    fun onClick() = router.openCashbackInfo(amount)

    fun onClose() = setCashbackInfoCloseTime()

    fun interface Factory {
        fun create(amount: String): CashbackInfoViewModel
    }
}

/** The informer's short form: no close button. */
class CashbackInfoReducedViewModel(
    private val router: CashbackInfoRouter,
    private val trackPremiumEntryPointShown: TrackPremiumEntryPointShownEventUseCase,
    private val amount: String,
) : ViewModel() {

    fun onShown() = trackPremiumEntryPointShown(PremiumScreenSource.FLIGHTS_RESULTS)

    fun onClick() = router.openCashbackInfo(amount)

    fun interface Factory {
        fun create(amount: String): CashbackInfoReducedViewModel
    }
}

package cyvatix.flight.search.shared.view.cashbackinformer

import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase
import cyvatix.shared.cashbackconfig.domain.CashbackConfigRepository
import cyvatix.shared.cashbackconfig.domain.CashbackInfoCloseTimeRepository
import cyvatix.shared.cashbackconfig.domain.model.Placement
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.SerpFlightCashback

/**
 * The cashback informer shows at [placement] when the flight-cashback test is on, the config lists
 * the placement, the user is not a premium subscriber yet and has not closed it within the
 * config's suspension time.
 */
class IsCashbackInformerAvailableUseCase(
    private val abTestRepository: AbTestRepository,
    private val isPremiumSubscriberWithoutUpdate: IsPremiumSubscriberWithoutUpdateUseCase,
    private val cashbackConfigRepository: CashbackConfigRepository,
    private val cashbackInfoCloseTimeRepository: CashbackInfoCloseTimeRepository,
) {
    operator fun invoke(placement: Placement, nowEpochSeconds: Long = System.currentTimeMillis() / 1000): Boolean {
        if (abTestRepository.getTestState(SerpFlightCashback) != SerpFlightCashback.SerpFlightCashbackState.ENABLED) return false
        val config = cashbackConfigRepository.get()
        if (placement !in config.informerPlacements || isPremiumSubscriberWithoutUpdate()) return false
        val closedAt = cashbackInfoCloseTimeRepository.get() ?: return true
        return nowEpochSeconds - closedAt >= config.informerSuspensionTime
    }
}

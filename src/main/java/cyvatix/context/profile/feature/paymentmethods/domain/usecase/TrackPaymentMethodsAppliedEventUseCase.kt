/*
 * Reports a payment-methods-applied statistics event. The event carries a fixed service value, the
 * user's region code, the names of the given cards and the name of the screen source.
 */
package cyvatix.context.profile.feature.paymentmethods.domain.usecase

import cyvatix.context.profile.feature.paymentmethods.domain.entity.PaymentMethodsAppliedEvent
import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

class TrackPaymentMethodsAppliedEventUseCase(
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase,
    private val statisticsTracker: StatisticsTracker,
) {
    operator fun invoke(source: PaymentMethodsScreenSource, paymentMethods: List<GuestiaBankCard>) {
        statisticsTracker.trackEvent(
            PaymentMethodsAppliedEvent,
            buildMap {
                put(StatisticsParam.CustomParam("service"), "usercom")
                // The region is looked up on every call, so the event carries the region in effect
                // when it is tracked.
                put(StatisticsParam.CustomParam("market"), getUserRegionOrDefault().code)
                // Sent as a list of card names, not a joined string, in input order with
                // duplicates kept; no cards gives an empty list.
                put(StatisticsParam.CustomParam("payment_options"), paymentMethods.map { it.cardName })
                put(StatisticsParam.CustomParam("source"), source.sourceName)
            }
        )
    }
}

/*
 * Reports a payment-methods-closed statistics event, with the same parameters as the applied
 * event: a fixed service value, the region code, the card names and the screen source.
 */
package cyvatix.context.profile.feature.paymentmethods.domain.usecase

import cyvatix.context.profile.feature.paymentmethods.domain.entity.PaymentMethodsClosedEvent
import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

class TrackPaymentMethodsClosedEventUseCase(
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase,
    private val statisticsTracker: StatisticsTracker,
) {
    operator fun invoke(source: PaymentMethodsScreenSource, paymentMethods: List<GuestiaBankCard>) {
        statisticsTracker.trackEvent(
            PaymentMethodsClosedEvent,
            buildMap {
                put(StatisticsParam.CustomParam("service"), "usercom")
                // The region is read again on each call rather than cached.
                put(StatisticsParam.CustomParam("market"), getUserRegionOrDefault().code)
                // The value is a list, empty when no cards are passed, with one name per card in
                // input order.
                put(StatisticsParam.CustomParam("payment_options"), paymentMethods.map { it.cardName })
                put(StatisticsParam.CustomParam("source"), source.sourceName)
            }
        )
    }
}

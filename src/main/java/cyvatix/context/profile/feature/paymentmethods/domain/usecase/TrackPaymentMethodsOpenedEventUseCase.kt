/*
 * Reports that the payment methods screen was opened. The event carries the fixed service value,
 * the current region code and the screen source, and it has no card list because none is passed
 * in.
 */
package cyvatix.context.profile.feature.paymentmethods.domain.usecase

import cyvatix.context.profile.feature.paymentmethods.domain.entity.PaymentMethodsOpenedEvent
import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

class TrackPaymentMethodsOpenedEventUseCase(
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase,
    private val statisticsTracker: StatisticsTracker,
) {
    operator fun invoke(source: PaymentMethodsScreenSource) {
        statisticsTracker.trackEvent(
            PaymentMethodsOpenedEvent,
            buildMap {
                put(StatisticsParam.CustomParam("service"), "usercom")
                // The region is resolved at call time, through the use case that falls back to a
                // default region.
                put(StatisticsParam.CustomParam("market"), getUserRegionOrDefault().code)
                put(StatisticsParam.CustomParam("source"), source.sourceName)
            }
        )
    }
}

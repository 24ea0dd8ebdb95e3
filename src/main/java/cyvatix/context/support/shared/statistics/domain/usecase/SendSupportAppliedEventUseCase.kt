/*
 * Reports that the user applied for priority support by sending a fixed Snowplow event to the
 * statistics tracker. The event's params are the contact channel, the screen source, the service
 * and the user type. The user type is looked up on every call, so invoke suspends until the
 * premium-subscription check returns.
 */
package cyvatix.context.support.shared.statistics.domain.usecase

import cyvatix.context.support.shared.statistics.domain.entity.SupportScreenSource
import cyvatix.context.support.shared.statistics.domain.entity.SupportStatisticsParams
import cyvatix.shared.guestia.domain.entity.GuestiaSupportChannelNetwork
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.api.TrackingSystemData

class SendSupportAppliedEventUseCase(
    private val getUserType: GetUserTypeUseCase,
    private val statisticsTracker: StatisticsTracker,
) {
    /**
     * A singleton event, so every call sends the same action, category and label, and only the
     * params vary.
     */
    object Event : StatisticsEvent(
        trackingSystemData = TrackingSystemData.Snowplow(
            action = "applied",
            category = "support",
            label = "priority_support"
        )
    )

    suspend operator fun invoke(
        network: GuestiaSupportChannelNetwork,
        supportScreenSource: SupportScreenSource,
    ) {
        statisticsTracker.trackEvent(
            event = Event,
            params = mapOf(
                SupportStatisticsParams.CONTACT_TYPE to network.code,
                SupportStatisticsParams.SERVICE to "usercom",
                SupportStatisticsParams.SOURCE to supportScreenSource.value,
                SupportStatisticsParams.USER_TYPE to getUserType()
            ),
        )
    }
}

/*
 * Reports a Snowplow "clicked" event on the trap description, built from optional trap and trip
 * details.
 */
package context.trap.shared.feed.domain.usecase

import cyvatix.context.trap.shared.statistics.general.SendTrapStatisticsEventUseCase
import cyvatix.shared.places.DestinationId
import cyvatix.shared.places.analytics.mapOfNotNull
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData
import context.trap.shared.feed.domain.toStatisticsParameter
import java.time.LocalDate

class SendFeedDescriptionExpandedEventUseCase(
    private val statisticsTracker: SendTrapStatisticsEventUseCase,
) {
    operator fun invoke(
        trapId: Int?,
        originIata: IATA?,
        destinationId: DestinationId?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        locationName: String?
    ) {
        // destinationId?.toStatisticsParameter() gives null when there is no destination, and
        // mapOfNotNull takes that alongside the key pairs. trapId goes in as an Int, while the
        // dates are turned into ISO-8601 text by LocalDate.toString.
        statisticsTracker(
            evenData = TrapDescriptionExpandedEvent,
            parameters = mapOfNotNull(
                "origin" to originIata,
                destinationId?.toStatisticsParameter(),
                "depart_date" to startDate?.toString(),
                "return_date" to endDate?.toString(),
                "trap_id" to trapId,
                "location_name" to locationName,
            )
        )
    }

    /**
     * One shared instance, so every call reports the same action, entity and event name.
     */
    private object TrapDescriptionExpandedEvent : StatisticsEvent(
        trackingSystemData = TrackingSystemData.Snowplow(
            action = "clicked",
            entity = "direction",
            event = "trap_description",
        )
    )
}

/*
 * Sends a Snowplow "showed" event when a feed item is displayed. invoke picks the parameters by
 * the item's block parameter kind. V2 items combine general trip and block fields from
 * createV2GeneralParams with the item-specific title and tab fields from createSpecificParams. V3
 * items send their server-supplied map as it is. The map then goes to
 * SendTrapStatisticsEventUseCase with the shared FeedItemShownEvent.
 */
package context.trap.shared.feed.domain.usecase

import cyvatix.context.trap.shared.statistics.general.SendTrapStatisticsEventUseCase
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.places.DestinationId
import cyvatix.shared.places.analytics.mapOfNotNull
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData
import context.trap.shared.feed.domain.toStatisticsParameter
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV2BlockParameters
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters
import java.time.LocalDate

class SendFeedItemShownEventUseCase(
    private val statisticsTracker: SendTrapStatisticsEventUseCase,
) {
    operator fun invoke(
        item: FeedItem,
        originIata: IATA?,
        destinationId: DestinationId?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        trapId: Int?,
    ) {
        val parameters = when (val blockParameters = item.blockParameters) {
            is FeedV2BlockParameters -> {
                val generalParams = createV2GeneralParams(
                    blockParameters = blockParameters,
                    trapId = trapId,
                    originIata = originIata,
                    destinationId = destinationId,
                    startDate = startDate,
                    endDate = endDate,
                )

                val specificParams = createSpecificParams(item)
                // With map plus, the right side wins on a shared key, but title and tab_type never
                // overlap the general keys. The specific values are not null-filtered, so a null
                // title still reaches the tracker.
                generalParams + specificParams
            }
            is FeedV3BlockParameters -> {
                // For V3 items the origin, destination, date and trapId arguments are not used.
                blockParameters.parameters
            }
        }
        statisticsTracker(
            evenData = FeedItemShownEvent,
            parameters = parameters,
        )
    }

    /**
     * trapId is sent as a string here. The map built by mapOfNotNull is then passed through
     * filterNotNullValues, which drops entries such as a missing depart_date.
     */
    private fun createV2GeneralParams(
        blockParameters: FeedV2BlockParameters,
        trapId: Int?,
        originIata: IATA?,
        destinationId: DestinationId?,
        startDate: LocalDate?,
        endDate: LocalDate?
    ) = mapOfNotNull(
        "trap_id" to trapId?.toString(),
        "block_type" to blockParameters.blockType,
        "origin" to originIata,
        destinationId?.toStatisticsParameter(),
        "depart_date" to startDate?.toString(),
        "return_date" to endDate?.toString(),
        "block_context" to blockParameters.context,
        "block_context_id" to blockParameters.contextId?.toString(),
        "block_order" to blockParameters.blockOrder?.toString(),
    ).filterNotNullValues()

    /**
     * Only the listed kinds contribute, and any other kind adds nothing. TrapPreview takes its
     * title from its image. The layer grid, the layer carousel and the compact carousel also add
     * their type as tab_type.
     */
    private fun createSpecificParams(item: FeedItem): Map<String, String?> {
        return when (item) {
            is FeedItem.TrapPreview -> mapOf("title" to item.image.title)
            is FeedItem.TwoPinGroup -> mapOf("title" to item.title)
            is FeedItem.LayersList -> mapOf("title" to item.title)
            is FeedItem.WalkPreview -> mapOf("title" to item.title)
            is FeedItem.LayerGrid -> mapOf("title" to item.title, "tab_type" to item.type)
            is FeedItem.Bullets -> mapOf("title" to item.title)
            is FeedItem.LayerCarousel -> mapOf("title" to item.title, "tab_type" to item.type)
            is FeedItem.CarouselExpanded -> mapOf("title" to item.title)
            is FeedItem.CarouselCompact -> mapOf("title" to item.title, "tab_type" to item.type)
            is FeedItem.OldHotels -> mapOf("title" to item.title)
            else -> emptyMap()
        }
    }

    private object FeedItemShownEvent : StatisticsEvent(
        trackingSystemData = TrackingSystemData.Snowplow(
            action = "showed",
            entity = "direction",
            event = "trap_content",
        )
    )
}

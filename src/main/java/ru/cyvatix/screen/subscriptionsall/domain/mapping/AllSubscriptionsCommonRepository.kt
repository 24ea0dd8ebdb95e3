/*
 * Shared mapping helpers for the subscriptions list. They split items into actual and outdated
 * groups, sort each group through SubscriptionsSorting, and join the two with a marker item placed
 * before the outdated part. They also turn legacy Segment params into SubscriptionSegment values,
 * with display names looked up synchronously through the injected BlockingPlacesRepository. Other
 * helpers derive flight dates and a TripRoute, and judge whether a date is still current or a
 * price unknown. blockingPlacesRepository must be injected before any name lookup runs, otherwise
 * reading the lateinit field throws.
 */
package ru.cyvatix.screen.subscriptionsall.domain.mapping

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import java.time.LocalDate
import javax.inject.Inject
import ru.cyvatix.screen.subscriptionsall.domain.SubscriptionsSorting
import ru.cyvatix.screen.subscriptionsall.domain.entity.FlightDates
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionSegment
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripPoint
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripRoute
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.AllSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.ShowOutdatedSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionListItem

class AllSubscriptionsCommonRepository {

    @Inject
    lateinit var blockingPlacesRepository: BlockingPlacesRepository

    /**
     * Partitions by isActual while keeping input order, then groups and sorts each side on its
     * own; the first element of the pair is the actual list and the second is the outdated list.
     */
    fun toActualAndOutdatedSortedLists(
        items: List<SubscriptionListItem>
    ): Pair<List<AllSubscriptionsListItem>, List<AllSubscriptionsListItem>> {
        val actualItems = mutableListOf<SubscriptionListItem>()
        val outdatedItems = mutableListOf<SubscriptionListItem>()

        items.forEach { item ->
            when {
                item.isActual -> actualItems.add(item)
                else -> outdatedItems.add(item)
            }
        }

        return SubscriptionsSorting.groupAndSortSubscriptionItems(actualItems) to
            SubscriptionsSorting.groupAndSortSubscriptionItems(outdatedItems)
    }

    fun concatSubscriptionItems(
        actualList: List<AllSubscriptionsListItem>,
        outdatedList: List<AllSubscriptionsListItem>
    ): List<AllSubscriptionsListItem> {
        // The ShowOutdatedSubscriptionsListItem marker is added only when there are outdated
        // items, so an empty outdated list returns actualList unchanged.
        val outdatedItems = if (outdatedList.isNotEmpty()) {
            listOf(ShowOutdatedSubscriptionsListItem) + outdatedList
        } else {
            emptyList()
        }
        return actualList + outdatedItems
    }

    fun getSubscriptionSegments(segments: List<Segment>): List<SubscriptionSegment> {
        return segments.map {
            SubscriptionSegment(
                origin = it.origin,
                originType = it.originTypeString,
                originName = getSegmentPointName(it.origin, it.originType),
                destination = it.destination,
                destinationType = it.destinationTypeString,
                destinationName = getSegmentPointName(it.destination, it.destinationType),
            )
        }
    }

    fun isActual(date: LocalDate?): Boolean {
        // isAfter(yesterday) accepts today and later dates: if today is the 10th, the 10th passes
        // and the 9th fails; a null date is never actual.
        return date?.isAfter(LocalDate.now().minusDays(1)) == true
    }

    fun getSegmentPointName(point: String, pointType: Int): String {
        return when (pointType) {
            // Type 2 resolves through the airport lookup and falls back to an empty string when
            // the airport has no name; every other type is looked up as a city.
            TYPE_AIRPORT -> blockingPlacesRepository.getAirportForIataSync(point).name ?: ""
            else -> blockingPlacesRepository.getCityNameForIataSync(point)
        }
    }

    /**
     * With one segment both dates are the same, and with no segments both are null.
     */
    fun getFlightDates(segments: List<Segment>): FlightDates {
        return FlightDates(
            startDate = segments.firstOrNull()?.date,
            endDate = segments.lastOrNull()?.date
        )
    }

    fun getTripRoute(segments: List<SubscriptionSegment>): TripRoute {
        // Two segments where the second exactly reverses the first (A→B, B→A) form a plain round
        // trip; any other pair, or more than two segments, is a complex route, while zero or one
        // segment stays simple.
        val isComplexRoute = if (segments.size == 2) {
            val isOWsSegmentsEqual = segments[0].origin == segments[1].destination &&
                segments[0].destination == segments[1].origin
            !isOWsSegmentsEqual
        } else segments.size > 2
        val tripPoints = if (isComplexRoute) getComplexTripPoints(segments) else getSimpleTripPoints(segments)

        return TripRoute(
            points = tripPoints,
            isTransitions = isComplexRoute,
        )
    }

    /**
     * Builds a chain of points: the first segment adds both ends, a segment that starts where the
     * previous one ended adds only its destination, and a gap adds the origin flagged with true
     * plus the destination, e.g. A→B, B→C, D→E gives A, B, C, D(true), E.
     */
    private fun getComplexTripPoints(segments: List<SubscriptionSegment>): List<TripPoint> {
        val tripItems = mutableListOf<TripPoint>()
        var lastDestination: String? = null
        segments.forEach { segment ->
            when {
                lastDestination == null -> {
                    tripItems.addAll(listOf(TripPoint.fromOrigin(segment), TripPoint.fromDestination(segment)))
                }

                lastDestination == segment.origin -> {
                    tripItems.add(TripPoint.fromDestination(segment))
                }

                else -> {
                    tripItems.addAll(listOf(TripPoint.fromOrigin(segment, true), TripPoint.fromDestination(segment)))
                }
            }
            lastDestination = segment.destination
        }

        return tripItems
    }

    /**
     * Only the first segment is used, so a round trip A→B, B→A yields just A and B, and an empty
     * list yields no points.
     */
    private fun getSimpleTripPoints(segments: List<SubscriptionSegment>): List<TripPoint> {
        return when (val segment = segments.firstOrNull()) {
            null -> emptyList()
            else -> listOf(TripPoint.fromOrigin(segment), TripPoint.fromDestination(segment))
        }
    }

    /**
     * Zero or negative prices count as not yet known.
     */
    fun isPriceUnknown(price: Long) = price <= 0

    private companion object {
        const val TYPE_AIRPORT = 2
    }
}

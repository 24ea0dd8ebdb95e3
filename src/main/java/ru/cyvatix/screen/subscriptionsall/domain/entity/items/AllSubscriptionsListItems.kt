/*
 * Defines the row types of the all-subscriptions list. Every row implements a marker interface,
 * one narrower type adds a route, and subscription rows also carry dates, a creation time and
 * whether they are still actual. The direction header and the outdated row are the rows that are
 * not subscriptions. SubscriptionsDirection holds what a direction row needs to show its price and
 * status and to be refreshed or removed.
 */
package ru.cyvatix.screen.subscriptionsall.domain.entity.items

import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import java.time.LocalDateTime
import ru.cyvatix.repositories.subscriptions.DirectionSubscriptionId
import ru.cyvatix.screen.subscriptionsall.domain.entity.FlightDates
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionOptionsStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionSegment
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripRoute

/** A row of the all-subscriptions list. */
interface AllSubscriptionsListItem

interface HasTripRoute : AllSubscriptionsListItem {
    val tripRoute: TripRoute
}

/** A subscription row: to a direction or to a ticket. */
interface SubscriptionListItem : HasTripRoute {
    val flightDates: FlightDates
    val createdDate: LocalDateTime
    val isActual: Boolean
}

/** The header above a route's subscriptions. */
data class SubscriptionsDirectionHeader(override val tripRoute: TripRoute) : HasTripRoute

/** The row that leads the subscriptions whose dates have passed. */
object ShowOutdatedSubscriptionsListItem : AllSubscriptionsListItem

data class SubscriptionsDirection(
    val segments: List<SubscriptionSegment>,
    override val tripRoute: TripRoute,
    override val isActual: Boolean,
    val createdAt: LocalDateTime,
    override val flightDates: FlightDates,
    val id: DirectionSubscriptionId,
    val searchParams: SearchParams,
    val minPrice: Long,
    val delta: Long,
    val flexibility: Int,
    val createdAtString: String?,
    val subscriptionStatus: SubscriptionStatus,
    val optionsStatus: SubscriptionOptionsStatus,
) : SubscriptionListItem {
    /**
     * Exposes createdAt as the interface's createdDate.
     */
    override val createdDate: LocalDateTime get() = createdAt
}

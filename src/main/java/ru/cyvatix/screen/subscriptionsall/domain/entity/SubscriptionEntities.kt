package ru.cyvatix.screen.subscriptionsall.domain.entity

import java.time.LocalDateTime

/** A leg of a subscription, with its points' types ("city", "airport") and names. */
data class SubscriptionSegment(
    val origin: String,
    val originType: String,
    val originName: String,
    val destination: String,
    val destinationType: String,
    val destinationName: String,
)

/** A point of a route; [newStart] marks one that starts a leg after a gap. */
data class TripPoint(
    val iata: String,
    val name: String,
    val newStart: Boolean = false,
) {
    companion object {
        fun fromOrigin(segment: SubscriptionSegment, newStart: Boolean = false) =
            TripPoint(segment.origin, segment.originName, newStart)

        fun fromDestination(segment: SubscriptionSegment) = TripPoint(segment.destination, segment.destinationName)
    }
}

/** A subscription's route: its points, and whether it has transitions (a complex route). */
data class TripRoute(
    val points: List<TripPoint>,
    val isTransitions: Boolean,
) {
    val tripPoints: List<TripPoint> get() = points
    val isComplex: Boolean get() = isTransitions
}

/** The first and last dates of a subscription, "yyyy-MM-dd". */
data class FlightDates(
    val startDate: String?,
    val endDate: String?,
)

sealed class SubscriptionStatus {
    object Removing : SubscriptionStatus()
    object Updating : SubscriptionStatus()
    object Outdated : SubscriptionStatus()
    object UnknownPrice : SubscriptionStatus()
    data class Updated(val dateTime: LocalDateTime) : SubscriptionStatus()
}

/** Whether the subscription's options (flexible dates) are being changed. */
enum class SubscriptionOptionsStatus { Updating, Updated }

/*
 * Converts between server SegmentDto lists and legacy Segment lists in both directions. The
 * search-params path fills a SearchParams.Builder with mapped segments, passengers, trip class,
 * currency and a fixed source.
 */
package ru.cyvatix.api.subscriptions.objects

import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.ExtendedDirectionSubscriptionDto
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SegmentDto

/**
 * Turns the price-alert server's subscriptions into the legacy search params that rows keep.
 */
object SubscriptionApiConverter {

    /**
     * Source tag written into every SearchParams built here.
     */
    private const val SOURCE = "subscriptions"
    /**
     * Server type string for airports; any other type value maps to a city.
     */
    private const val TYPE_AIRPORT = "airport"

    /**
     * Reads passenger counts and trip class off the subscription, so only the currency comes from
     * the caller.
     */
    fun getSearchParams(subscription: ExtendedDirectionSubscriptionDto, currency: String): SearchParams =
        getSearchParams(
            subscription.segments,
            Passengers(subscription.adults, subscription.children, subscription.infants),
            subscription.tripClass,
            currency,
        )

    fun getSearchParams(segments: List<SegmentDto>, passengers: Passengers, tripClass: String, currency: String): SearchParams =
        SearchParams.Builder()
            .segments(segments.map { it.toSegment() })
            .passengers(passengers)
            .tripClass(tripClass)
            .currency(currency)
            .source(SOURCE)
            .build()

    /** The server's form of legacy segments. */
    fun toSegmentDtos(segments: List<Segment>): List<SegmentDto> = segments.map {
        // Passes the legacy type strings through unchanged; toSegment maps them back by comparing
        // with TYPE_AIRPORT.
        SegmentDto(it.origin, it.originTypeString, it.destination, it.destinationTypeString, it.date)
    }

    /**
     * Example: originType "airport" gives Segment.TYPE_AIRPORT, while "city" or any other string
     * gives Segment.TYPE_CITY.
     */
    private fun SegmentDto.toSegment() = Segment(
        origin,
        if (originType == TYPE_AIRPORT) Segment.TYPE_AIRPORT else Segment.TYPE_CITY,
        destination,
        if (destinationType == TYPE_AIRPORT) Segment.TYPE_AIRPORT else Segment.TYPE_CITY,
        date,
    )
}

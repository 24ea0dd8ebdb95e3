/*
 * Copies a legacy SearchParams into plain fields for JSON storage, and builds it back through
 * SearchParams.Builder when read.
 */
package ru.cyvatix.db.model

import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment

/**
 * The JSON form in which subscription rows keep their legacy search params.
 */
class SearchParamsSubscriptionsModel(
    val segments: List<Segment>,
    val tripClass: String,
    val passengers: Passengers,
    val currency: String,
    val source: String?,
) {
    /**
     * Takes the five fields as they are; the source may be null.
     */
    constructor(searchParams: SearchParams) : this(
        searchParams.segments,
        searchParams.tripClass,
        searchParams.passengers,
        searchParams.currency,
        searchParams.source,
    )

    /**
     * A stored row with no source gets the subscriptions source, so params read back carry one;
     * for example, null becomes "subscriptions".
     */
    fun toSearchParams(): SearchParams = SearchParams.Builder()
        .segments(segments)
        .tripClass(tripClass)
        .passengers(passengers)
        .currency(currency)
        .source(source ?: SOURCE_SUBSCRIPTIONS)
        .build()

    private companion object {
        const val SOURCE_SUBSCRIPTIONS = "subscriptions"
    }
}

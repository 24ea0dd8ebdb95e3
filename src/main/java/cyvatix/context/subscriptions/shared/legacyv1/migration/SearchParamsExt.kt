package cyvatix.context.subscriptions.shared.legacyv1.migration

import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import cyvatix.flights.search.shared.searchparams.Passengers as PassengersV2
import cyvatix.flights.search.shared.searchparams.SearchParams as SearchParamsV2
import cyvatix.flights.search.shared.searchparams.Segment as SegmentV2
import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.places.LocationType
import java.time.LocalDate

/** The currency and source of a legacy search made from a current one that names neither. */
const val LEGACY_DEFAULT_CURRENCY = "usd"
const val LEGACY_DEFAULT_SOURCE = "search"

/**
 * The legacy (v1) form of these params, as stored price subscriptions keep them.
 */
fun SearchParamsV2.toV1(
    currency: String = LEGACY_DEFAULT_CURRENCY,
    source: String = LEGACY_DEFAULT_SOURCE,
): SearchParams = SearchParams.Builder()
    .segments(segments.map { it.toV1() })
    .passengers(passengers.toV1())
    .tripClass(tripClass.value)
    .currency(currency)
    .source(source)
    .build()

/** The legacy form of these passengers. */
fun PassengersV2.toV1(): Passengers = Passengers(adults, children, infants)

/** The hash under which the legacy store keeps subscriptions to these params. */
fun SearchParamsV2.legacyHash(): String = toV1().hashString

/**
 * The current form of legacy params; an unknown trip class is economy.
 */
fun SearchParams.toV2(): SearchParamsV2 = SearchParamsV2(
    segments = segments.map { it.toV2() },
    passengers = PassengersV2(passengers.adults, passengers.children, passengers.infants),
    tripClass = TripClass.entries.firstOrNull { it.value == tripClass } ?: TripClass.ECONOMY,
)

private fun SegmentV2.toV1() = Segment(
    origin,
    originType.toV1(),
    destination,
    destinationType.toV1(),
    date.toString(),
)

private fun Segment.toV2() = SegmentV2(
    origin = origin,
    destination = destination,
    date = LocalDate.parse(date),
    originType = originType.toLocationType(),
    destinationType = destinationType.toLocationType(),
)

private fun LocationType.toV1(): Int = if (this == LocationType.AIRPORT) Segment.TYPE_AIRPORT else Segment.TYPE_CITY

private fun Int.toLocationType(): LocationType = if (this == Segment.TYPE_AIRPORT) LocationType.AIRPORT else LocationType.CITY

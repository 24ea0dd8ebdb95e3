/*
 * Converts the form's passengers, trip class and segments into the shared search module's types,
 * field by field.
 */
package cyvatix.library.travelsdk.searchform.domain.params

import cyvatix.flights.search.shared.searchparams.TripClass
import java.time.LocalDate
import cyvatix.flights.search.shared.searchparams.Passengers as PassengersV2
import cyvatix.flights.search.shared.searchparams.SearchParams as SearchParamsV2
import cyvatix.flights.search.shared.searchparams.Segment as SegmentV2

fun Passengers.toV2(): PassengersV2 = PassengersV2(adults, children, infants)

/** An unknown code is economy. */
fun String.toV2TripClass(): TripClass =
    TripClass.values().firstOrNull { it.value.equals(this, ignoreCase = true) } ?: TripClass.ECONOMY

/**
 * `LocalDate.parse` throws `DateTimeParseException` if a segment's date is not ISO `yyyy-MM-dd`.
 * The trip class matches case-insensitively, so `c` and `C` give the same class.
 */
fun SearchParams.toV2(): SearchParamsV2 = SearchParamsV2(
    segments = segments.map { SegmentV2(it.origin, it.destination, LocalDate.parse(it.date)) },
    passengers = passengers.toV2(),
    tripClass = tripClass.toV2TripClass(),
)

/*
 * Builds a search_started event from market and trip class, both lowercased with Locale.ROOT so
 * the output does not depend on device language.
 */
package cyvatix.shared.ixrenia.events.search

import cyvatix.flights.search.shared.searchparams.TripClass
import cyvatix.shared.ixrenia.IxreNiaEvent
import java.util.Locale

class SearchStartedWithMarketAndTripTypeIxreNiaEvent(
    market: String,
    tripClass: TripClass
) : IxreNiaEvent(
    stableKey = "search_started",
    extendedProperties = mapOf(
        "0_market" to market.lowercase(Locale.ROOT),
        "1_trip_class" to tripClass.value.lowercase(Locale.ROOT)
    )
)

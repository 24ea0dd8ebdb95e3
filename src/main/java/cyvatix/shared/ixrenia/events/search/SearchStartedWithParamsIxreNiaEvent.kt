/*
 * Builds a search_started event from the full search parameters plus the market and country codes
 * supplied by the caller. The market and trip class are lowercased and the country and IATA codes
 * uppercased, all with Locale.ROOT. The search type and the international flag go through the
 * shared serial-name mappers.
 */
package cyvatix.shared.ixrenia.events.search

import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.shared.ixrenia.IxreNiaEvent
import cyvatix.shared.ixrenia.events.mapper.getSerialName
import cyvatix.shared.ixrenia.events.mapper.mapIsInternationFlagToSerialName
import java.util.Locale

/**
 * Segments must be non-empty, since first() throws otherwise. A COMPLEX search MOW→PAR, PAR→ROM
 * reports origin MOW and destination ROM, while a return trip MOW→PAR, PAR→MOW reports PAR.
 */
class SearchStartedWithParamsIxreNiaEvent(
    params: SearchParams,
    market: String,
    originCountryCode: String,
    destinationCountryCode: String,
    isInternational: Boolean
) : IxreNiaEvent(
    stableKey = "search_started",
    extendedProperties = mapOf(
        "0_trip_class" to params.tripClass.value.lowercase(Locale.ROOT),
        "1_market" to market.lowercase(Locale.ROOT),
        "2_search_type" to getSerialName(params.searchType),
        "3_destination_type" to mapIsInternationFlagToSerialName(isInternational),
        "4_origin_country" to originCountryCode.uppercase(Locale.ROOT),
        "5_destination_country" to destinationCountryCode.uppercase(Locale.ROOT),
        "6_origin_iata" to params.segments.first().origin.uppercase(Locale.ROOT),
        // Complex searches end at the last segment's destination
        "7_destination_iata" to
                if (params.searchType == SearchType.COMPLEX) params.segments.last().destination.uppercase(Locale.ROOT)
                else params.segments.first().destination.uppercase(Locale.ROOT)
    )
)

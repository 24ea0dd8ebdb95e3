/*
 * Resolves the origin and destination countries of a search and reports two IxreNia events for it:
 * one with market and trip class, and one with the full search parameters plus an international
 * flag. Failed country lookups fall back to CountryCode.EMPTY, and both events carry the same user
 * region.
 */
package cyvatix.shared.ixrenia.events.domain

import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.domain.GetCountryCodeUseCase
import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.search.SearchStartedWithMarketAndTripTypeIxreNiaEvent
import cyvatix.shared.ixrenia.events.search.SearchStartedWithParamsIxreNiaEvent
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

class TrackSearchStartedIxreNiaEventUseCase(
    private val ixreNiaStatistics: IxreNiaStatistics,
    private val getCountryCode: GetCountryCodeUseCase,
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase
) {

    suspend operator fun invoke(searchParams: SearchParams) {
        // Origin always comes from the first segment; first() throws if segments is empty.
        val originCountryCode = getCountryCode(
            searchParams.segments.first().origin,
            searchParams.segments.first().originType
        ) ?: CountryCode.EMPTY
        // For COMPLEX searches the destination comes from the last segment, so a multi-city trip
        // A→B→C compares A with C; other search types use the first segment's destination.
        val destinationCountryCode = getCountryCode(
            if (searchParams.searchType == SearchType.COMPLEX) {
                searchParams.segments.last().destination
            } else {
                searchParams.segments.first().destination
            },
            if (searchParams.searchType == SearchType.COMPLEX) {
                searchParams.segments.last().destinationType
            } else {
                searchParams.segments.first().destinationType
            }
        ) ?: CountryCode.EMPTY

        // Region is read once so both events report the same market.
        val region = getUserRegionOrDefault().code

        ixreNiaStatistics.trackEvent(
            SearchStartedWithMarketAndTripTypeIxreNiaEvent(
                market = region,
                tripClass = searchParams.tripClass
            )
        )

        // isInternational is true only when the codes differ, so two failed lookups (both EMPTY)
        // give false.
        ixreNiaStatistics.trackEvent(
            SearchStartedWithParamsIxreNiaEvent(
                params = searchParams,
                market = region,
                originCountryCode = originCountryCode.code,
                destinationCountryCode = destinationCountryCode.code,
                isInternational = originCountryCode != destinationCountryCode
            )
        )
    }
}

/*
 * Maps a search type, or the international flag, to a lowercase name, e.g. ROUND_TRIP gives
 * "roundtrip" and false gives "domestic".
 */
package cyvatix.shared.ixrenia.events.mapper

import cyvatix.flights.search.shared.searchparams.SearchType

fun getSerialName(searchType: SearchType): String = when (searchType) {
    SearchType.ONE_WAY -> "oneway"
    SearchType.ROUND_TRIP -> "roundtrip"
    SearchType.COMPLEX -> "complex"
}

fun mapIsInternationFlagToSerialName(isInternational: Boolean): String =
    if (isInternational) "international" else "domestic"

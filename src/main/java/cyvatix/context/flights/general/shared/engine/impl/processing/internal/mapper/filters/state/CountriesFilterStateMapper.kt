/*
 * Maps each country string through CountryCodeMapper and returns a list that keeps input order and
 * duplicates instead of a set.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.CountryCodeMapper
import cyvatix.shared.places.CountryCode

internal object CountriesFilterStateMapper {
    fun map(dto: List<String>): List<CountryCode> = dto.map { CountryCodeMapper.map(it) }
}

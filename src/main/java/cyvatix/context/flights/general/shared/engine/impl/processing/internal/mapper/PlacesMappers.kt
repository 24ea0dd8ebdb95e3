/*
 * Turns a chunk's country, city and airport dictionaries into linked model objects. Cities look up
 * their country, and airports their city, in the maps built before them, so countries must be
 * mapped first, then cities, then airports. A dangling reference aborts the chunk with
 * MappingException. Names take the translation for the user's language and otherwise fall back to
 * the server default: with language "de" and only an "en" translation, the default is used.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MappingException
import cyvatix.context.flights.general.shared.engine.impl.service.model.AirportDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.CityDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.CountryDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.NameDto
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.Country
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.Coordinates
import cyvatix.shared.places.LocationIata
import java.time.ZoneId
import java.time.ZoneOffset

/** The name in [language] where the server gave one, else its default. */
internal fun NameDto.toLocalizedName(language: String) = LocalizedName(translations[language] ?: default)

/** The same name as the default of a context string, with no other forms; "" when the server gave none. */
internal fun NameDto.toContextString(language: String) =
    ContextString(translations[language] ?: default ?: "", from = null, lookAt = null, to = null, where = null)

internal object CountriesMapper {
    // Countries depend on nothing, so this runs first and its result is passed to CitiesMapper.
    // Each map key becomes the country code.
    fun map(searchSign: SearchSign, dto: Map<String, CountryDto>, language: String): Map<CountryCode, Country> =
        dto.entries.associate { (code, country) ->
            CountryCodeMapper.map(code) to Country(CountryCodeMapper.map(code), country.name.toLocalizedName(language))
        }
}

/** A city of a country that the chunk does not name throws MappingException. */
internal object CitiesMapper {
    fun map(
        searchSign: SearchSign,
        dto: Map<String, CityDto>,
        language: String,
        countries: Map<CountryCode, Country>,
    ): Map<LocationIata, City> = dto.entries.associate { (code, city) ->
        val country = countries[CountryCodeMapper.map(city.country)]
            ?: throw MappingException("Search $searchSign: no country ${city.country} of city $code")
        // A city with no time zone is treated as UTC. A zone id that ZoneId.of cannot read throws
        // its own DateTimeException, not MappingException.
        val timezone = city.timeZone?.let(ZoneId::of) ?: ZoneOffset.UTC
        // The city keeps the Country object found above, so cities of one country share that
        // instance.
        LocationIataMapper.map(code) to City(LocationIataMapper.map(code), city.name.toLocalizedName(language), country, timezone)
    }
}

/** An airport of a city that the chunk does not name throws MappingException. */
internal object AirportsMapper {
    fun map(
        searchSign: SearchSign,
        dto: Map<String, AirportDto>,
        language: String,
        cities: Map<LocationIata, City>,
    ): Map<LocationIata, Airport> = dto.entries.associate { (code, airport) ->
        val city = cities[LocationIataMapper.map(airport.city)]
            ?: throw MappingException("Search $searchSign: no city ${airport.city} of airport $code")
        // Missing coordinates become Coordinates(0.0, 0.0), so every Airport has a value.
        val coordinates = airport.coordinates?.let { Coordinates(it.lat, it.lon) } ?: Coordinates(0.0, 0.0)
        // Unlike cities, an airport's name is a ContextString, and it becomes "" when neither a
        // translation nor a default exists.
        LocationIataMapper.map(code) to Airport(LocationIataMapper.map(code), airport.name.toContextString(language), city, coordinates)
    }
}

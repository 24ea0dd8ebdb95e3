/*
 * Re-keys a map of airports from location IATA ids to the ids' string values, converting each
 * airport with the injected single-airport mapper.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.common.places.service.autocomplete.entity.AirportData
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

class LegacyAirportsMapper(
    private val airportMapper: LegacyAirportMapper
) {
    operator fun invoke(airports: Map<LocationIata, Airport>): Map<String, AirportData> {
        return airports.entries.associate { (id, airport) ->
            id.value to airportMapper(airport)
        }
    }
}

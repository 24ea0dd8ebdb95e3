/*
 * Builds an airport entity from an airport model by copying its names, city and country codes,
 * time zone and coordinates. Localized name forms go into a small keyed map.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.common.places.service.autocomplete.entity.AirportData
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport

class LegacyAirportMapper {

    operator fun invoke(airport: Airport): AirportData {
        return AirportData().apply {
            // A missing default name becomes an empty string rather than null. The same holds for
            // the city and country names below.
            this.name = airport.name.default.orEmpty()
            this.city = airport.city.name.default.orEmpty()
            this.cityCode = airport.city.code.value
            this.country = airport.city.country.name.default.orEmpty()
            this.countryCode = airport.city.country.code.value
            this.timeZone = airport.city.timezone.toString()
            this.coordinates = AirportData.Coordinates(airport.coordinates.latitude, airport.coordinates.longitude)
            this.cases = airport.name.toCases()
        }
    }

    /**
     * Only non-null forms are added, so the map can be empty. For example, if only from is set,
     * the result has one entry, "ro".
     */
    private fun ContextString.toCases(): Map<String, String> {
        return listOfNotNull(
            from?.let { "ro" to it },
            lookAt?.let { "vi" to it },
            where?.let { "pr" to it },
            to?.let { "da" to it },
        ).toMap()
    }
}

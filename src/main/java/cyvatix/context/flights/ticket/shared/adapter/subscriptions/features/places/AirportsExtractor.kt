package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.places

import cyvatix.common.places.service.autocomplete.entity.AirportData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.shared.contextstring.ContextString
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.Coordinates
import cyvatix.shared.places.Country
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * The airports of a legacy proposal's flights, each once in flight order, from the legacy search's
 * airports; an airport the search does not describe is named by its code.
 */
class AirportsExtractor {

    operator fun invoke(ticket: Proposal, airports: Map<String, AirportData>): List<Airport> =
        ticket.allFlights
            .flatMap { listOf(it.origin, it.destination) }
            .distinct()
            .map { code -> airport(code, airports[code]) }

    private fun airport(code: String, data: AirportData?): Airport {
        val cityCode = data?.cityCode ?: code
        return Airport(
            code = LocationIata(code),
            name = ContextString(data?.name ?: code, null, null, null, data?.cases?.get(CASE_WHERE)),
            city = City(
                code = LocationIata(cityCode),
                name = LocalizedName(data?.city ?: cityCode),
                country = Country(CountryCode(data?.countryCode.orEmpty()), LocalizedName(data?.country)),
                timezone = data?.timeZone?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: ZoneOffset.UTC,
            ),
            coordinates = data?.coordinates?.let { Coordinates(it.latitude, it.longitude) } ?: Coordinates(0.0, 0.0),
        )
    }

    private companion object {
        /** The grammatical case "in <airport>" of the places server. */
        const val CASE_WHERE = "pr"
    }
}

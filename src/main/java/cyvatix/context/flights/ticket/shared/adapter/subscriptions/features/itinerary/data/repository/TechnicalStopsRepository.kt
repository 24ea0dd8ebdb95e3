/*
 * Turns a flight's technical stops into domain stops, looking up each airport's city name
 * synchronously, so the caller waits for one lookup per stop.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.repository

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TechnicalStop
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight

class TechnicalStopsRepository(
    private val blockingPlacesRepository: BlockingPlacesRepository
) {

    fun getStops(flight: Flight): List<TechnicalStop> {
        // A null stop list gives an empty list, not null.
        return flight.technicalStops?.map { stop ->
            TechnicalStop(
                airportCode = stop.airportCode,
                cityName = blockingPlacesRepository.getCityForIataSync(stop.airportCode).cityName
            )
        }.orEmpty()
    }
}

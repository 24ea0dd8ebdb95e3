/*
 * Converts a map of carriers keyed by IATA code into a map keyed by the code's plain string value,
 * passing each carrier to the injected airline mapper to build its entry.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.AirlineData

class LegacyAirlinesMapper(
    private val airlineMapper: LegacyAirlineMapper
) {

    operator fun invoke(carriers: Map<CarrierIata, Carrier>): Map<String, AirlineData> {
        return carriers.entries.associate { (carrierCode, carrier) ->
            carrierCode.value to airlineMapper(carrier)
        }
    }
}

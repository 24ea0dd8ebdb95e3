package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.shared.places.Airport
import java.time.Duration
import java.time.LocalDateTime

/** One way of a ticket: its flights and the transfers between them, in order. */
data class ItinerarySegment(val steps: List<SegmentStep>) {

    sealed class SegmentStep {
        abstract val duration: Duration

        data class Flight(
            override val duration: Duration,
            val origin: Airport,
            val destination: Airport,
            val departureDateTime: LocalDateTime,
            val arrivalDateTime: LocalDateTime,
            val operatingCarrier: Carrier,
            val number: String = "",
            val equipment: Equipment = Equipment(EquipmentCode(""), ""),
            /** The airline that sells the flight under its own number, where it is not the operating one. */
            val marketingCarrier: Carrier? = null,
            val technicalStops: List<TechnicalStop> = emptyList(),
        ) : SegmentStep()

        /** A change between two flights, from [arrival] to [departure]. */
        data class Transfer(
            override val duration: Duration,
            val arrival: Airport,
            val departure: Airport,
            val hints: List<Hint>,
        ) : SegmentStep() {
            /** The place of the change as the restrictions name it: the arrival city's name. */
            val transit: String get() = arrival.city.name.default ?: arrival.code.code

            sealed class Hint {
                data class AirportChangingTransferHint(val targetEquipmentType: EquipmentType) : Hint()
                object ShortTransferHint : Hint()
                data class VisaRequiredTransferHint(val countryCode: String) : Hint()
                object OvernightTransferHint : Hint()
                object SightseeingTransferHint : Hint()
                data class VirtualInterlineTransferHint(val isInterline: Boolean) : Hint()
                data class TravelRestrictionsTransferHint(val transferCity: String) : Hint()
                object RecheckBaggageTransferHint : Hint()
            }
        }
    }
}

/*
 * Describes filter boundaries as maps from option keys (gates, carriers, alliances, airports,
 * equipment, payment methods, transfer counts and places) to a Price value, nested boundary
 * objects for baggage, price, segment airports, times and transfer duration, and eleven yes/no
 * transfer properties typed as BoolPrice. Two ready-made empty instances differ in how those
 * properties and nested parts are typed: the regular one uses Boolean false and the degraded one
 * uses a nullable Price set to null.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocationIata
import java.io.Serializable

/**
 * The two type parameters let one shape serve both variants: Price is the value stored per option
 * key, and BoolPrice is the type of every has* property. Implementing Serializable is only a
 * declaration; Java serialization succeeds only if the actual maps, lists, keys and type arguments
 * held by an instance are serializable too.
 */
data class FilterBoundaries<Price, BoolPrice>(
    val gates: Map<GateId, Price>,
    val carriers: Map<CarrierIata, Price>,
    val alliances: Map<AllianceId, Price>,
    val airports: List<SegmentAirportFilterBoundaries<Price>>,
    val sameDepartureArrivalAirport: Map<LocationIata, Price>,
    val baggage: BaggageFilterBoundaries<Price>,
    val equipments: Map<EquipmentCode, Price>,
    val paymentMethods: Map<PaymentMethod, Price>,
    val price: PriceFilterBoundaries,
    val departureArrivalTime: List<DepartureArrivalTimeFilterBoundaries<Price>>,
    val transfersCount: Map<Int, Price>,
    val transfersDuration: TransfersDurationFilterBoundaries,
    val transfersAirports: Map<LocationIata, Price>,
    val transfersCountries: Map<CountryCode, Price>,
    val hasTransfersWithAirportChange: BoolPrice,
    val hasTransfersWithBaggageRecheck: BoolPrice,
    val hasTransfersWithVisa: BoolPrice,
    val hasTransfersWithVirtualInterline: BoolPrice,
    val hasCovidRestrictions: BoolPrice,
    val hasNightTransfers: BoolPrice,
    val hasConvenientTransfers: BoolPrice,
    val hasShortLayoverTransfers: BoolPrice,
    val hasLongLayoverTransfers: BoolPrice,
    val hasInterlines: BoolPrice,
    val hasLowcosts: BoolPrice
) : Serializable {
    companion object {
        /**
         * In the regular empty value every map is empty and every has* property is false, while
         * price and transferDuration use EMPTY objects shared with the degraded form. airports and
         * departureArrivalTime are not empty lists but hold exactly one empty element each, so
         * code that takes the first entry still finds one.
         */
        val EMPTY_REGULAR: FilterBoundaries<cyvatix.shared.price.Price, Boolean> = FilterBoundaries(
            gates = emptyMap(),
            carriers = emptyMap(),
            alliances = emptyMap(),
            airports = listOf(SegmentAirportFilterBoundaries.EMPTY_REGULAR),
            sameDepartureArrivalAirport = emptyMap(),
            baggage = BaggageFilterBoundaries.EMPTY_REGULAR,
            equipments = emptyMap(),
            paymentMethods = emptyMap(),
            price = PriceFilterBoundaries.EMPTY,
            departureArrivalTime = listOf(DepartureArrivalTimeFilterBoundaries.EMPTY_REGULAR),
            transfersCount = emptyMap(),
            transfersDuration = TransfersDurationFilterBoundaries.EMPTY,
            transfersAirports = emptyMap(),
            transfersCountries = emptyMap(),
            hasTransfersWithAirportChange = false,
            hasTransfersWithBaggageRecheck = false,
            hasTransfersWithVisa = false,
            hasTransfersWithVirtualInterline = false,
            hasCovidRestrictions = false,
            hasNightTransfers = false,
            hasConvenientTransfers = false,
            hasShortLayoverTransfers = false,
            hasLongLayoverTransfers = false,
            hasInterlines = false,
            hasLowcosts = false
        )

        /**
         * Matches the regular value except that BoolPrice is a nullable Price, so the eleven has*
         * properties are null instead of false, and the airport, baggage and time parts use their
         * EMPTY_DEGRADED forms. The type arguments are written out in full so they are not
         * confused with the class's own type parameter Price.
         */
        val EMPTY_DEGRADED: FilterBoundaries<cyvatix.shared.price.Price, cyvatix.shared.price.Price?> = FilterBoundaries(
            gates = emptyMap(),
            carriers = emptyMap(),
            alliances = emptyMap(),
            airports = listOf(SegmentAirportFilterBoundaries.EMPTY_DEGRADED),
            sameDepartureArrivalAirport = emptyMap(),
            baggage = BaggageFilterBoundaries.EMPTY_DEGRADED,
            equipments = emptyMap(),
            paymentMethods = emptyMap(),
            price = PriceFilterBoundaries.EMPTY,
            departureArrivalTime = listOf(DepartureArrivalTimeFilterBoundaries.EMPTY_DEGRADED),
            transfersCount = emptyMap(),
            transfersDuration = TransfersDurationFilterBoundaries.EMPTY,
            transfersAirports = emptyMap(),
            transfersCountries = emptyMap(),
            hasTransfersWithAirportChange = null,
            hasTransfersWithBaggageRecheck = null,
            hasTransfersWithVisa = null,
            hasTransfersWithVirtualInterline = null,
            hasCovidRestrictions = null,
            hasNightTransfers = null,
            hasConvenientTransfers = null,
            hasShortLayoverTransfers = null,
            hasLongLayoverTransfers = null,
            hasInterlines = null,
            hasLowcosts = null
        )
    }
}

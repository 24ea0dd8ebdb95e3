/*
 * Holds the v3 filter state as the app models it. Ids, codes and payment methods are typed values
 * in sets, where the DTO has raw lists. Every field defaults to null, so FiltersState() has no
 * filter set. As a data class, copy() can change one filter and keep the rest as they are.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.shared.places.LocationIata

/**
 * The filters that a search v3 result is cut by, as the server keeps them; null means not set.
 */
data class FiltersState(
    val gates: Set<GateId>? = null,
    val carriers: Set<CarrierIata>? = null,
    val alliances: Set<AllianceId>? = null,
    val baggage: List<BaggageFilterState>? = null,
    val efficiency: Boolean? = null,
    val equipment: Set<EquipmentCode>? = null,
    val paymentMethods: Set<PaymentMethod>? = null,
    val multiCurrencyPrice: List<PriceItemFilterState>? = null,
    val price: List<PriceItemFilterState>? = null,
    val segments: List<SegmentsFilterState>? = null,
    val transferAirports: Set<LocationIata>? = null,
    val transfersCount: List<Int>? = null,
    val connectedCities: Boolean? = null,
    val visaRequiredTransfer: Boolean? = null,
    val virtualInterline: Boolean? = null,
    val isSameAirports: Boolean? = null,
    val transfersDuration: List<DurationFilterState>? = null,
    val lowcostCarriers: Boolean? = null,
    val carryOnBaggage: Boolean? = null,
    val refundable: Boolean? = null,
    val rawOneWayRealPairPrice: List<PriceItemFilterState>? = null,
    val rawRoundWayRealPairPrice: List<PriceItemFilterState>? = null,
    val overnight: Boolean? = null,
    val isTravelRestrictionsReliable: Boolean? = null,
    val allianceFlightNumberFilter: Boolean? = null,
) {
    /** [virtualInterline], under the name that the virtual-interline upsell reads. */
    val transfersWithoutVirtualInterline: Boolean? get() = virtualInterline

    companion object {
        /**
         * Holds one shared instance with every field null. Data-class equality makes it equal to
         * any FiltersState(), so comparing a state with empty tells whether any filter is set.
         */
        val empty = FiltersState()
    }
}

/*
 * Converts configured filter objects back into the plain values stored in a filters state. Every
 * getter returns null when its filter or group is disabled, and FilterWithoutParams.filterState
 * returns null unless params is true. Group filters collect the identifiers of their enabled
 * children into a set. Range filters wrap their params into a single-element list, except transfer
 * counts, which are expanded.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.mapper

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.filters.state.BaggageFilterState
import cyvatix.context.flights.general.shared.engine.model.filters.state.DurationFilterState
import cyvatix.context.flights.general.shared.engine.model.filters.state.PriceItemFilterState
import cyvatix.context.flights.general.shared.engine.model.filters.state.TimeFilterState
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.BaggageFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.GatesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PaymentMethodsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.CarriersFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DateRangeFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.DurationFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.EquipmentsFilterGroup
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersCountFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter
import cyvatix.library.filters.base.FilterWithoutParams
import cyvatix.shared.places.LocationIata

/**
 * The isEnabled in takeIf belongs to the group, not a child. An enabled group with no enabled
 * children therefore yields an empty set, not null.
 */
val GatesFilterGroup.filterState: Set<GateId>?
    get() {
        return childFilters
            .filter { gateFilter -> gateFilter.isEnabled }
            .map { gateFilter -> gateFilter.gate.id }
            .takeIf { isEnabled }
            ?.toSet()
    }

/**
 * Follows the same rule as gates: a disabled group gives null, and an enabled group with nothing
 * selected gives an empty set.
 */
val CarriersFilterGroup.filterState: Set<CarrierIata>?
    get() {
        return childFilters
            .filter { carrierFilter -> carrierFilter.isEnabled }
            .map { carrierFilter -> carrierFilter.carrier.code }
            .takeIf { isEnabled }
            ?.toSet()
    }

/**
 * Follows the same rule as gates: a disabled group gives null, and an enabled group with nothing
 * selected gives an empty set.
 */
val AlliancesFilterGroup.filterState: Set<AllianceId>?
    get() {
        return childFilters
            .filter { allianceFilter -> allianceFilter.isEnabled }
            .map { allianceFilter -> allianceFilter.allianceId }
            .takeIf { isEnabled }
            ?.toSet()
    }

/**
 * Holds the single full-baggage state when enabled.
 */
val BaggageFilter.filterState: List<BaggageFilterState>?
    get() {
        return listOf(BaggageFilterState.FULL_BAGGAGE).takeIf { isEnabled }
    }

/**
 * Only the first code of each enabled child is taken, and first() throws if a child has no codes.
 */
val EquipmentsFilterGroup.filterState: Set<EquipmentCode>?
    get() {
        return childFilters
            .filter { equipmentFilter -> equipmentFilter.isEnabled }
            .map { allianceFilter -> allianceFilter.codes.first() }
            .takeIf { isEnabled }
            ?.toSet()
    }

/**
 * Follows the same rule as gates: a disabled group gives null, and an enabled group with nothing
 * selected gives an empty set.
 */
val PaymentMethodsFilterGroup.filterState: Set<PaymentMethod>?
    get() {
        return childFilters
            .filter { paymentMethodFilter -> paymentMethodFilter.isEnabled }
            .map { paymentMethodFilter -> paymentMethodFilter.paymentMethod }
            .takeIf { isEnabled }
            ?.toSet()
    }

/**
 * Null params give null even when the filter is enabled. The bounds are widened to Double.
 */
val PriceFilter.filterState: List<PriceItemFilterState>?
    get() {
        return params?.let { priceRange ->
            listOf(PriceItemFilterState(priceRange.start.toDouble(), priceRange.endInclusive.toDouble()))
        }.takeIf { isEnabled }
    }

/**
 * The range is expanded into every count in it, so 1..3 gives [1, 2, 3]. A start above the end
 * gives an empty list.
 */
val TransfersCountFilter.filterState: List<Int>?
    get() {
        return params
            ?.let { transferCountRange ->
                (transferCountRange.start..transferCountRange.endInclusive).toList()
            }
            .takeIf { isEnabled }
    }

/**
 * Null params give null. Otherwise the result is one state built from the range bounds.
 */
val TransfersDurationFilter.filterState: List<DurationFilterState>?
    get() {
        return params
            ?.let { duration ->
                listOf(DurationFilterState(duration.start, duration.endInclusive))
            }
            .takeIf { isEnabled }
    }

/**
 * The time interval bounds pass through unchanged into a single state.
 */
val DateRangeFilter.filterState: List<TimeFilterState>?
    get() {
        return params
            ?.let { timeInterval ->
                listOf(TimeFilterState(timeInterval.start, timeInterval.endInclusive))
            }
            .takeIf { isEnabled }
    }

/**
 * The result is one duration state, null when params are missing or the filter is disabled.
 */
val DurationFilter.filterState: List<DurationFilterState>?
    get() {
        return params
            ?.let { timeInterval ->
                listOf(DurationFilterState(timeInterval.start, timeInterval.endInclusive))
            }
            .takeIf { isEnabled }
    }

/**
 * Only children of the given type count. Unlike the other groups, an enabled group with no
 * matching enabled child returns null instead of an empty set.
 */
fun AirportsFilterGroup.getFilterState(type: AirportFilter.Type): Set<LocationIata>? {
    return childFilters
        .filter { airportFilter -> airportFilter.isEnabled && airportFilter.type == type }
        .map { airportFilter -> airportFilter.airport.code }
        .takeIf { isEnabled && it.isNotEmpty() }
        ?.toSet()
}

val FilterWithoutParams<*>.filterState: Boolean?
    get() {
        // Reads params as a Boolean, and both false and null give null. This getter does not check
        // isEnabled.
        return (params as Boolean?).takeIf { it == true }
    }

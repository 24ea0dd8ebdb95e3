/*
 * Builds a FiltersState snapshot from an open-jaw head filter by reading each contained filter's
 * current filterState. Proposal-level values (gates, baggage, payment methods, price,
 * visa-required transfer, virtual interline) come from headFilter.proposalFilters. Carrier,
 * transfer, segment and similar values come from the head filter itself. Fields that have no
 * open-jaw filter here are set to null.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.mapper

import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportFilter

object OpenJawFilterStateMapper {
    /**
     * Returns a new state built on each call, so it reflects the filters only as they stand at
     * that moment.
     */
    fun FiltersState(headFilter: OpenJawHeadFilter): FiltersState {
        // Held in a local so the proposal-level fields below all read from the same proposal
        // filter set.
        val proposalFilters = headFilter.proposalFilters
        // Segment states follow the order of headFilter.segmentFilters, and their arguments are
        // positional, so they must match SegmentsFilterState's constructor order, with the fifth
        // slot null. For example, two segments that are both EMPTY give null, while one EMPTY
        // segment and one filtered segment keep the whole two-item list.
        return FiltersState(
            gates = proposalFilters.gatesFilterGroup.filterState,
            carriers = headFilter.carriersFilterGroup.filterState,
            alliances = headFilter.alliancesFilterGroup.filterState,
            baggage = proposalFilters.baggageFilter.filterState,
            efficiency = null,
            equipment = headFilter.equipmentsFilterGroup.filterState,
            paymentMethods = proposalFilters.paymentMethodsFilterGroup.filterState,
            multiCurrencyPrice = null,
            price = proposalFilters.priceFilter.filterState,
            // null when no segment has any filter applied
            segments = headFilter.segmentFilters.map { filters ->
                SegmentsFilterState(
                    filters.arrivalTimeFilter.filterState,
                    filters.airportsFilterGroup.getFilterState(AirportFilter.Type.ARRIVAL),
                    filters.airportsFilterGroup.getFilterState(AirportFilter.Type.DEPARTURE),
                    filters.durationFilter.filterState,
                    null,
                    filters.departureTimeFilter.filterState,
                )
            }.takeUnless { states -> states.all { it == SegmentsFilterState.EMPTY } },
            transferAirports = headFilter.transferAirportsFilterGroup.getFilterState(AirportFilter.Type.TRANSFER),
            transfersCount = headFilter.transfersCountFilter.filterState,
            connectedCities = null,
            visaRequiredTransfer = proposalFilters.visaRequiredTransferFilter.filterState,
            virtualInterline = proposalFilters.virtualInterlineFilter.filterState,
            isSameAirports = headFilter.sameAirportsFilter.filterState,
            transfersDuration = headFilter.transfersDurationFilter.filterState,
            lowcostCarriers = headFilter.lowcostCarriersFilter.filterState,
            carryOnBaggage = null,
            // No open-jaw filter stands for refundability.
            refundable = null,
            rawOneWayRealPairPrice = null,
            rawRoundWayRealPairPrice = null,
            overnight = headFilter.overnightFilter.filterState,
            isTravelRestrictionsReliable = headFilter.travelRestrictionsReliableFilter.filterState,
            allianceFlightNumberFilter = null
        )
    }
}

/*
 * Converts the server's filter state into the model's FiltersState. Complex fields go to their own
 * mappers, and plain fields are copied across unchanged. Every field that the server leaves out
 * stays null. Baggage names are matched to BaggageFilterState constants ignoring case.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.FiltersStateDto
import cyvatix.context.flights.general.shared.engine.model.filters.state.BaggageFilterState
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState

/** The server's filter state (search v3); an absent state or field stays unset. */
internal object FiltersStateMapper {
    /**
     * A baggage name that matches no constant is dropped. A list where no names match becomes an
     * empty list, not null.
     */
    fun map(dto: FiltersStateDto?): FiltersState {
        // A missing state returns the shared FiltersState.empty instead of building a new state.
        dto ?: return FiltersState.empty
        return FiltersState(
            gates = dto.agents?.let(AgentsFilterStateMapper::map),
            carriers = dto.airlines?.let(AirlinesFilterStateMapper::map),
            alliances = dto.alliances?.let(AlliancesFilterStateMapper::map),
            baggage = dto.baggage?.mapNotNull { name -> BaggageFilterState.values().find { it.name.equals(name, ignoreCase = true) } },
            equipment = dto.equipments?.let(EquipmentsFilterStateMapper::map),
            paymentMethods = dto.paymentMethods?.let(PaymentMethodFilterStateMapper::map),
            price = dto.price?.let(PriceFilterStateMapper::map),
            segments = dto.segments?.let(SegmentsFilterStateMapper::map),
            transferAirports = dto.transfersAirports?.let(AirportsFilterStateMapper::map),
            transfersCount = dto.transfersCount,
            visaRequiredTransfer = dto.visaRequiredTransfer,
            virtualInterline = dto.virtualInterline,
            isSameAirports = dto.isSameAirports,
            transfersDuration = dto.transfersDuration?.let(DurationFilterStateMapper::map),
            lowcostCarriers = dto.lowcostCarriers,
            overnight = dto.overnight,
            isTravelRestrictionsReliable = dto.isTravelRestrictionsReliable,
        )
    }
}

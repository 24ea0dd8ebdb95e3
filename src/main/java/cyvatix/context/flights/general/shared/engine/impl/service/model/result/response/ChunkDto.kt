/*
 * Models one chunk of a flight search response for kotlinx.serialization, mapping snake_case JSON
 * keys onto Kotlin properties. It carries ticket lists and their flight legs, plus lookup maps of
 * airlines, alliances, equipment and agents keyed by string or int. It also holds optional single
 * highlighted tickets, filter boundaries and state, direct flights and debug data.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response

import cyvatix.context.flights.general.shared.engine.impl.service.model.OrderDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.PlacesDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.debug.DebugInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.AllianceInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.MetaDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.DegradedFilterPriceDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries.FilterBoundariesDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state.FiltersStateDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, tickets, flight_legs, airlines, places or agents is absent, because these
 * have no default. Every other field falls back to null, 0L or OrderDto.BEST when missing. order
 * is the only var, so it can be reassigned after decoding. degradedFilterBoundaries reuses
 * FilterBoundariesDto with nullable DegradedFilterPriceDto in both type slots, where
 * filterBoundaries uses Double and Boolean.
 */
@Serializable
internal data class ChunkDto(
    @SerialName("chunk_id")
    val id: String,
    val tickets: List<TicketDto>,
    @SerialName("soft_tickets")
    val softTickets: SoftTicketsDto? = null,
    @SerialName("flight_legs")
    val flightLegs: List<FlightLegDto>,
    val airlines: Map<String, AirlineInfoDto>,
    val alliances: Map<Int, AllianceInfoDto>? = null,
    val equipments: Map<String, EquipmentDto>? = null,
    val meta: MetaDto? = null,
    @SerialName("last_update_timestamp")
    val lastUpdateTimestamp: Long = 0L,
    @SerialName("brand_ticket")
    val brandTicket: TicketDto? = null,
    @SerialName("brand_tickets")
    val brandTickets: Map<Int, TicketDto>? = null,
    @SerialName("cheapest_ticket")
    val cheapestTicket: TicketDto? = null,
    @SerialName("cheapest_ticket_without_airport_precheck")
    val cheapestWithoutAirportPrecheck: TicketDto? = null,
    val places: PlacesDto,
    val agents: Map<String, AgentInfoDto>,
    @SerialName("debug_info")
    val debugInfo: DebugInfoDto? = null,
    @SerialName("filter_boundaries")
    val filterBoundaries: FilterBoundariesDto<Double, Boolean>? = null,
    @SerialName("degraded_filter_boundaries")
    val degradedFilterBoundaries: FilterBoundariesDto<DegradedFilterPriceDto?, DegradedFilterPriceDto?>? = null,
    @SerialName("filter_state")
    val filterState: FiltersStateDto? = null,
    var order: OrderDto = OrderDto.BEST,
    @SerialName("direct_flights")
    val directFlights: List<DirectFlightDto>? = null,
)

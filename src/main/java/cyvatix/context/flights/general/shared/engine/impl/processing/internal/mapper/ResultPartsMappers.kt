/*
 * Maps the result-level dictionaries of a search chunk (carriers, gates, alliances, aircraft,
 * flight legs, meta and sort order) from DTOs to the model. FlightsMapper links each leg to
 * carriers, airports and aircraft mapped beforehand, so those maps must be built first, with
 * airports coming from the places mappers. A missing carrier or airport aborts the chunk with
 * MappingException, while a missing aircraft does not. Absent alliance and aircraft dictionaries,
 * and absent meta, map to empty values.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MappingException
import cyvatix.context.flights.general.shared.engine.impl.service.model.OrderDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.AgentInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.AirlineInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.DirectFlightDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.EquipmentDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.FlightLegDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.AllianceInfoDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.MetaDto
import cyvatix.context.flights.general.shared.engine.model.AllianceInfo
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.DirectFlight
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.Meta
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

internal object CarriersMapper {
    fun map(searchSign: SearchSign, dto: Map<String, AirlineInfoDto>, language: String): Map<CarrierIata, Carrier> =
        dto.entries.associate { (code, airline) ->
            val iata = CarrierIataMapper.map(code)
            // The alliance is kept as the raw name from the airline entry, not linked to the map
            // from AlliancesMapper.
            iata to Carrier(iata, airline.name.toLocalizedName(language), airline.allianceName, airline.isLowcost)
        }
}

internal object GatesMapper {
    /**
     * The map key is used directly as the gate id. A null airlineIatas stays null rather than
     * becoming an empty list.
     */
    fun map(searchSign: SearchSign, dto: Map<String, AgentInfoDto>, language: String): Map<GateId, Gate> =
        dto.entries.associate { (id, agent) ->
            GateId(id) to Gate(
                GateId(id), agent.name.toLocalizedName(language), agent.paymentMethods.map(PaymentMethodMapper::map),
                agent.mobileVersion, agent.hideProposals, agent.airlineIatas?.map(CarrierIataMapper::map), agent.assisted,
            )
        }
}

internal object AlliancesMapper {
    /**
     * A null dictionary gives an empty map.
     */
    fun map(dto: Map<Int, AllianceInfoDto>?): Map<AllianceId, AllianceInfo> =
        dto.orEmpty().entries.associate { (id, alliance) -> AllianceIdMapper.map(id) to AllianceInfo(AllianceIdMapper.map(id), alliance.name) }
}

internal object EquipmentsMapper {
    /**
     * A null dictionary gives an empty map, so FlightsMapper then falls back to codes as names for
     * every leg.
     */
    fun map(dto: Map<String, EquipmentDto>?): Map<EquipmentCode, Equipment> =
        dto.orEmpty().entries.associate { (code, equipment) ->
            EquipmentCodeMapper.map(code) to Equipment(EquipmentCodeMapper.map(code), equipment.name)
        }
}

/**
 * Each leg's carrier and airports must be among the chunk's, and an unknown aircraft keeps its code
 * as its name; otherwise MappingException.
 */
internal object FlightsMapper {
    fun map(
        searchSign: SearchSign,
        dto: List<FlightLegDto>,
        airlines: Map<CarrierIata, Carrier>,
        airports: Map<LocationIata, Airport>,
        equipments: Map<EquipmentCode, Equipment>,
    ): List<Flight> = dto.map { leg ->
        fun airport(code: String) = airports[LocationIataMapper.map(code)]
            ?: throw MappingException("Search $searchSign: no airport $code of flight ${leg.signature}")
        // An aircraft code missing from equipments still maps: code "321" gives
        // Equipment(EquipmentCode("321"), "321").
        Flight(
            signature = FlightSignMapper.map(leg.signature),
            number = leg.number,
            carrier = airlines[CarrierIataMapper.map(leg.operatingCarrier)]
                ?: throw MappingException("Search $searchSign: no carrier ${leg.operatingCarrier} of flight ${leg.signature}"),
            origin = airport(leg.origin),
            destination = airport(leg.destination),
            departureDateTime = zoned(leg.localDepartureDateTime, leg.departureOffset),
            arrivalDateTime = zoned(leg.localArrivalDateTime, leg.arrivalOffset),
            equipment = EquipmentCodeMapper.map(leg.equipment).let { equipments[it] ?: Equipment(it, leg.equipment) },
            technicalStops = leg.technicalStops.map { Flight.TechnicalStop(airport(it)) },
        )
    }

    /**
     * Joins an ISO local date-time with a fixed offset such as "+03:00", so the result carries no
     * region rules such as daylight saving. Unparsable text throws DateTimeParseException or
     * DateTimeException, not MappingException.
     */
    private fun zoned(localDateTime: String, offset: String): ZonedDateTime =
        ZonedDateTime.of(LocalDateTime.parse(localDateTime), ZoneOffset.of(offset))
}

internal object MetaMapper {
    /**
     * No meta in the chunk gives Meta.EMPTY rather than null.
     */
    fun map(dto: MetaDto?): Meta = dto?.let { Meta(it.totalTicketsCount, it.filteredTicketsCount) } ?: Meta.EMPTY
}

internal object SortTypeMapper {
    /**
     * The when has no else, so a new OrderDto constant fails to compile until it is mapped here.
     * Note the renames: CHEAPEST becomes PRICE and FASTEST becomes DURATION.
     */
    fun map(dto: OrderDto): SortType = when (dto) {
        OrderDto.BEST -> SortType.BEST
        OrderDto.CHEAPEST -> SortType.PRICE
        OrderDto.FASTEST -> SortType.DURATION
        OrderDto.RATING -> SortType.RATING
        OrderDto.DEPARTURE -> SortType.DEPARTURE_TIME
        OrderDto.ARRIVAL -> SortType.ARRIVAL_TIME
    }
}

/**
 * Named like the model type it builds. The caller supplies the ticket mapping, and each schedule
 * entry is passed to Schedule.
 */
internal fun DirectFlight(dto: DirectFlightDto, ticketMapper: (TicketDto) -> Ticket): DirectFlight =
    DirectFlight(ticketMapper(dto.ticket), dto.schedule.map(::Schedule))

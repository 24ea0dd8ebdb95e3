/*
 * Turns one ChunkDto of search results into a SearchResult. Reference data is mapped first in
 * dependency order: countries feed cities and cities feed airports. Carriers, airports and
 * equipments then feed the flights. One shared ticket lambda, built over those lookups and the
 * chunk id, converts every ticket group, both cheapest tickets and the direct flights. Everything
 * is then exposed through an anonymous SearchResult whose properties are computed once, when the
 * object is created.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.processing.exception.MappingException
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.ads.BrandTicketsMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.boundaries.FilterBoundariesMapper
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state.FiltersStateMapper
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.ChunkDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.model.AllianceInfo
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.DirectFlight
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.Meta
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketCampaign
import cyvatix.context.flights.general.shared.engine.model.filters.boundaries.FilterBoundaries
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.model.result.SearchResultId
import cyvatix.context.flights.general.shared.engine.model.result.diff.SearchResultDiff
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.shared.places.Airport
import cyvatix.shared.places.City
import cyvatix.shared.places.Country
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Currency
import cyvatix.shared.price.Price

internal object SearchResultMapper {

    /**
     * MappingException is declared for callers, but this method's own code never throws it; any
     * throw comes from the mappers it calls.
     */
    @Throws(MappingException::class)
    fun map(
        dto: ChunkDto,
        searchSign: SearchSign,
        language: String,
        passengersCount: Int,
        userCurrency: String
    ): SearchResult {
        // In this method the chunk id is used only by TicketMapper; the result's own id below is a
        // fixed string.
        val id = ChunkIdMapper.map(dto.id)
        val airlines: Map<CarrierIata, Carrier> = CarriersMapper.map(searchSign, dto.airlines, language)
        // Countries must be mapped before cities, and cities before airports, because each
        // finished map is passed to the next mapper to resolve references.
        val countries: Map<CountryCode, Country> = CountriesMapper.map(
            searchSign, dto.places.countries, language
        )
        val cities: Map<LocationIata, City> = CitiesMapper.map(
            searchSign, dto.places.cities, language, countries
        )
        val airports: Map<LocationIata, Airport> = AirportsMapper.map(
            searchSign, dto.places.airports, language, cities
        )
        val equipments: Map<EquipmentCode, Equipment> = EquipmentsMapper.map(dto.equipments)
        // Flights need airlines, airports and equipments to be ready first. The list is made
        // mutable and captured by ticketMapper, so every ticket resolves its legs against this
        // same list.
        val flights: MutableList<Flight> = FlightsMapper.map(
            searchSign, dto.flightLegs, airlines, airports, equipments
        ).toMutableList()

        // Every Ticket in the result, whatever group it sits in, goes through this one lambda, so
        // all tickets share the same lookups, language, passenger count and chunk id.
        val ticketMapper: (TicketDto) -> Ticket = { ticketDto ->
            TicketMapper.map(ticketDto, flights, airlines, language, airports, passengersCount, id)
        }
        val tickets: List<Ticket> = TicketsMapper.map(dto.tickets, ticketMapper = ticketMapper)
        // A missing softTickets block or ticket list yields an empty list rather than null.
        val softTickets: List<Ticket> = dto.softTickets?.tickets?.let { dtos ->
            TicketsMapper.map(
                dto = dtos,
                ticketMapper = ticketMapper
            )
        }.orEmpty()
        val brandTickets: Map<GateId, Ticket> = BrandTicketsMapper.map(dto.brandTickets, ticketMapper)
        // The two cheapest-ticket fields stay null when the DTO omits them; otherwise each is
        // mapped like any other ticket.
        val cheapestTicket: Ticket? = dto.cheapestTicket?.let(ticketMapper)
        val cheapestWithoutAirportPrecheck: Ticket? =
            dto.cheapestWithoutAirportPrecheck?.let(ticketMapper)
        // Direct flights absent from the DTO give an empty list; each one that is present gets the
        // shared ticketMapper to build its tickets.
        val directFlights: List<DirectFlight> =
            dto.directFlights?.map { DirectFlight(dto = it, ticketMapper = ticketMapper) }.orEmpty()
        // Property initializers run once, as the anonymous object is built, so the mappers called
        // inside are not run again on later reads.
        return object : SearchResult {
            override val id: SearchResultId = SearchResultId("No need for unique id here")
            override val searchSign: SearchSign = searchSign
            override val tickets: List<Ticket> = tickets
            override val softTickets: List<Ticket> = softTickets
            override val requiredTickets: List<Ticket> = emptyList()
            // FlightsMapper and CarriersMapper are called again here with the same inputs rather
            // than reusing the flights list and airlines map built above.
            override val flights: List<Flight> = FlightsMapper.map(
                searchSign, dto.flightLegs, airlines, airports, equipments
            )
            override val carriers: Map<CarrierIata, Carrier> = CarriersMapper.map(
                searchSign, dto.airlines, language
            )
            override val airports: Map<LocationIata, Airport> = airports
            override val cities: Map<LocationIata, City> = cities
            override val countries: Map<CountryCode, Country> = countries
            // Gates are mapped only here, with the search sign and language.
            override val gates: Map<GateId, Gate> = GatesMapper.map(
                searchSign, dto.agents, language
            )
            // Currency rates, hidden-gate tickets, required tickets, tags and brand campaigns are
            // always empty in a result built here, and diff starts as null.
            override val currencyRates: Map<Currency, Double> = emptyMap()
            override val hiddenGatesTickets: List<Ticket> = emptyList()
            override var diff: SearchResultDiff? = null
            override val tags: List<SearchTag> = emptyList()
            // Alliances, equipments, meta, filter state and sort type are each mapped straight
            // from their DTO field, with no search sign or language; the equipments are the ones
            // that the flights took their names from.
            override val alliances: Map<AllianceId, AllianceInfo> = AlliancesMapper.map(dto.alliances)
            override val equipments: Map<EquipmentCode, Equipment> = equipments
            override val meta: Meta = MetaMapper.map(dto.meta)
            override val brandTickets: Map<GateId, Ticket> = brandTickets
            override val brandTicketCampaigns: List<BrandTicketCampaign> = emptyList()
            override val cheapestTicket: Ticket? = cheapestTicket
            override val cheapestWithoutAirportPrecheck: Ticket? = cheapestWithoutAirportPrecheck
            override val filtersState: FiltersState = FiltersStateMapper.map(dto.filterState)
            override val sortType: SortType = SortTypeMapper.map(dto.order)
            override val resultsUrl: String = ""
            override val directFlights: List<DirectFlight> = directFlights
            // The three lambdas convert the DTO's boundary values: the first passes its value
            // through unchanged, and the other two become a Price in userCurrency for
            // passengersCount. If the boundaries mapper returns null, EMPTY_REGULAR is used.
            override val filterBoundaries: FilterBoundaries<Price, Boolean> =
                FilterBoundariesMapper.map(
                    dto.filterBoundaries,
                    { it },
                    { PriceMapper.map(it, userCurrency, passengersCount) },
                    { PriceMapper.map(it, userCurrency, passengersCount) },
                ) ?: FilterBoundaries.EMPTY_REGULAR
            // Works like the regular boundaries, except that all three values become a Price and a
            // null result falls back to EMPTY_DEGRADED.
            override val degradedFilterBoundaries: FilterBoundaries<Price, Price?> =
                FilterBoundariesMapper.map(
                    dto.degradedFilterBoundaries,
                    { PriceMapper.map(it, userCurrency, passengersCount) },
                    { PriceMapper.map(it, userCurrency, passengersCount) },
                    { PriceMapper.map(it, userCurrency, passengersCount) },
                ) ?: FilterBoundaries.EMPTY_DEGRADED
        }
    }
}

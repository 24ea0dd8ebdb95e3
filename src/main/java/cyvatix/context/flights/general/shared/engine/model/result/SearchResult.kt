/*
 * Describes one search's outcome as a read-only view: ticket lists in several groups, lookup maps
 * from ids to airports, cities, countries, carriers, alliances, equipment and gates, filter data,
 * ad campaigns and currency rates. Tickets refer to shared entities by id, so consumers resolve
 * them through these maps. For instance, the brand-ticket use case picks a campaign from
 * brandTicketCampaigns and then reads brandTickets or hiddenGatesTickets by the campaign's gate
 * id. The only behaviour is isEmpty, which is built purely from the properties.
 */
package cyvatix.context.flights.general.shared.engine.model.result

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

interface SearchResult {
    val id: SearchResultId
    val meta: Meta
    val diff: SearchResultDiff?
    val searchSign: SearchSign
    val tickets: List<Ticket>
    val requiredTickets: List<Ticket>
    /**
     * JvmSuppressWildcards keeps Java callers seeing Map<LocationIata, Airport> rather than a
     * wildcard value type, and every map property below uses it the same way.
     */
    val airports: Map<@JvmSuppressWildcards LocationIata, Airport>
    val cities: Map<@JvmSuppressWildcards LocationIata, City>
    val countries: Map<@JvmSuppressWildcards CountryCode, Country>
    val carriers: Map<@JvmSuppressWildcards CarrierIata, Carrier>
    val alliances: Map<@JvmSuppressWildcards AllianceId, AllianceInfo>
    val equipments: Map<@JvmSuppressWildcards EquipmentCode, Equipment>
    val gates: Map<@JvmSuppressWildcards GateId, Gate>
    val directFlights: List<DirectFlight>
    val flights: List<Flight>
    val filterBoundaries: FilterBoundaries<Price, Boolean>
    val degradedFilterBoundaries: FilterBoundaries<Price, Price?>
    val cheapestWithoutAirportPrecheck: Ticket?
    val cheapestTicket: Ticket?
    val hiddenGatesTickets: List<Ticket>
    val sortType: SortType
    val softTickets: List<Ticket>
    /**
     * Keyed by gate, so at most one brand ticket is held per gate.
     */
    val brandTickets: Map<@JvmSuppressWildcards GateId, Ticket>
    val brandTicketCampaigns: List<BrandTicketCampaign>
    val resultsUrl: String
    val currencyRates: Map<@JvmSuppressWildcards Currency, Double>
    val filtersState: FiltersState
    val tags: List<SearchTag>

    /**
     * Returns true only when every listed collection is empty; maps count through their entries or
     * values. requiredTickets, directFlights, alliances, equipments and brandTicketCampaigns are
     * not checked, so a result holding only those still reports empty. Equal collections collapse
     * in the set, which cannot change the answer.
     */
    fun isEmpty(): Boolean =
        setOf(
            tickets,
            softTickets,
            brandTickets.values,
            hiddenGatesTickets,
            flights,
            carriers.entries,
            airports.entries,
            cities.entries,
            countries.entries,
            gates.entries,
            currencyRates.entries,
            tags
        ).all(Collection<*>::isEmpty)
}

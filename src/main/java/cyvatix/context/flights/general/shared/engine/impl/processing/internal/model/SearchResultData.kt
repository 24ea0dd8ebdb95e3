/*
 * An immutable SearchResult that holds the merged result between chunks. Being a data class, it
 * provides copy, which SearchResultMerger uses to replace chosen fields after of has turned the
 * chunk into a SearchResultData. Filter boundaries come in two shapes: filterBoundaries with
 * Boolean flags and degradedFilterBoundaries with Price? flags. The lists and maps are stored as
 * they are given, without being copied.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model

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

/** A search result as the engine holds it between chunks. */
internal data class SearchResultData(
    override val id: SearchResultId,
    override val meta: Meta,
    override val diff: SearchResultDiff?,
    override val searchSign: SearchSign,
    override val tickets: List<Ticket>,
    override val requiredTickets: List<Ticket>,
    override val airports: Map<LocationIata, Airport>,
    override val cities: Map<LocationIata, City>,
    override val countries: Map<CountryCode, Country>,
    override val carriers: Map<CarrierIata, Carrier>,
    override val alliances: Map<AllianceId, AllianceInfo>,
    override val equipments: Map<EquipmentCode, Equipment>,
    override val gates: Map<GateId, Gate>,
    override val directFlights: List<DirectFlight>,
    override val flights: List<Flight>,
    override val filterBoundaries: FilterBoundaries<Price, Boolean>,
    override val degradedFilterBoundaries: FilterBoundaries<Price, Price?>,
    override val cheapestWithoutAirportPrecheck: Ticket?,
    override val cheapestTicket: Ticket?,
    override val hiddenGatesTickets: List<Ticket>,
    override val sortType: SortType,
    override val softTickets: List<Ticket>,
    override val brandTickets: Map<GateId, Ticket>,
    override val brandTicketCampaigns: List<BrandTicketCampaign>,
    override val resultsUrl: String,
    override val currencyRates: Map<Currency, Double>,
    override val filtersState: FiltersState,
    override val tags: List<SearchTag>,
) : SearchResult {
    companion object {
        /**
         * Copies every SearchResult property into a new SearchResultData, passing the arguments by
         * position. The arguments must follow the constructor order exactly, so adding or
         * reordering a property means changing both places. Several arguments share a type (three
         * List<Ticket>, two Ticket?, the filter boundaries), so swapping two of them would still
         * compile. The collections are shared with result, not copied.
         */
        fun of(result: SearchResult) = with(result) {
            SearchResultData(
                id, meta, diff, searchSign, tickets, requiredTickets, airports, cities, countries, carriers, alliances,
                equipments, gates, directFlights, flights, filterBoundaries, degradedFilterBoundaries,
                cheapestWithoutAirportPrecheck, cheapestTicket, hiddenGatesTickets, sortType, softTickets, brandTickets,
                brandTicketCampaigns, resultsUrl, currencyRates, filtersState, tags,
            )
        }
    }
}

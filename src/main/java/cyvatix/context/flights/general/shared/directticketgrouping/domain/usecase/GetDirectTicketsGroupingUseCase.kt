/*
 * Builds the grouping for a search result by handing a grouping creator the result's tickets, the
 * search type and a result id. The creator is wired once per instance from ticket extractors and
 * item creators.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsGrouping
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal.CreateDirectTicketsExceptionUseCase
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal.CreateDirectTicketsGroupingUseCase
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.internal.CreateDirectTicketsScheduleUseCase
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.ResultId
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractDirectSingleCarrierTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase
import cyvatix.flights.search.shared.searchparams.SearchType

/**
 * The direct-tickets schedule of a result, by carrier; with [includeTransfers] also the cheapest
 * ticket of all where it is not one of them.
 */
class GetDirectTicketsGroupingUseCase {

    /**
     * One min-price extractor is shared by the grouping creator and the schedule creator, so both
     * pick the cheapest ticket the same way.
     */
    private val extractMinPriceTicket = ExtractMinPriceTicketUseCase()
    private val createDirectTicketsGrouping = CreateDirectTicketsGroupingUseCase(
        ExtractDirectSingleCarrierTicketsUseCase(),
        extractMinPriceTicket,
        CreateDirectTicketsScheduleUseCase(extractMinPriceTicket),
        CreateDirectTicketsExceptionUseCase(),
    )

    /**
     * The result id is built from the origin of the result's own id, and the tickets go in as the
     * result holds them.
     */
    operator fun invoke(searchResult: SearchResult, searchType: SearchType, includeTransfers: Boolean): DirectTicketsGrouping =
        createDirectTicketsGrouping(searchType, ResultId(searchResult.id.origin), searchResult.tickets, includeTransfers)
}

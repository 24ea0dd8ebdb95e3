/*
 * Each send reads the current search's id through GetSearchInfoUseCase at call time, packs it with
 * the caller's arguments into a params object and hands that to TicketStatistics. No state is held
 * between calls.
 */
package cyvatix.context.flights.ticket.feature.details.statistics

import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase

/** Sends the ticket screen's info events with the search's id. */
class TicketStatisticsInteractor(
    private val ticketStatistics: TicketStatistics,
    private val getSearchInfo: GetSearchInfoUseCase,
) {
    /**
     * The search id is fetched anew on every call, so an event carries the id of the search at the
     * moment it is sent.
     */
    fun sendRestrictionsInfoShowed(source: String?, ticketSign: String, restrictionTag: String?) =
        ticketStatistics.sendTravelRestrictionsInfoShowed(
            TicketRestrictionsInfoShowedParams(getSearchInfo().id, source, ticketSign, restrictionTag),
        )

    fun sendLayoverInfoShowed(source: String?, ticketSign: String, layoverTag: String?) =
        ticketStatistics.sendLayoverInfoShowed(LayoverInfoShowedParams(getSearchInfo().id, source, ticketSign, layoverTag))
}

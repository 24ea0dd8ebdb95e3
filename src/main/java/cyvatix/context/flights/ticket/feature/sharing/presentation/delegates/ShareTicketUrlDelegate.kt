/*
 * Builds a share link for a ticket, passes it to the router, and then records a sharing-started
 * statistics event. These steps run in that order within one suspend call, so if the use case or
 * shareUrl throws, no event is tracked.
 */
package cyvatix.context.flights.ticket.feature.sharing.presentation.delegates

import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.url.GetTicketSharingUrlUseCase
import cyvatix.context.flights.ticket.feature.sharing.presentation.TicketSharingRouter
import cyvatix.context.flights.ticket.feature.sharing.presentation.mappers.TicketSharingUrlParams
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.statistics.event.TicketSharingStartedEvent

class ShareTicketUrlDelegate(
    private val getTicketSharingUrl: GetTicketSharingUrlUseCase,
    private val searchStatistics: SearchStatistics,
    private val ticketSharingRouter: TicketSharingRouter
) {

    suspend operator fun invoke(params: TicketSharingParams) {
        // This calls the top-level mapper function of the same name, not the domain class
        // constructor.
        val urlParams = TicketSharingUrlParams(params)
        val url = getTicketSharingUrl(urlParams)

        ticketSharingRouter.shareUrl(url.origin)

        searchStatistics.trackEvent(
            TicketSharingStartedEvent(
                searchSign = params.searchSign,
                ticketSign = params.ticket.sign.origin,
                source = params.source.origin,
                false
            )
        )
    }
}

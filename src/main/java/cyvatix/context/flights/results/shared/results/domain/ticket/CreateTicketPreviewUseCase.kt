/*
 * Declares how a ticket's card content is built from a ticket priced by one of its proposals.
 */
package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreview
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreviewConfig
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.flights.search.shared.searchparams.Passengers

/** What a ticket's card in the results shows, priced by [proposal]. */
internal interface CreateTicketPreviewUseCase {
    /**
     * Takes the proposal to price by, whether the ticket is picked, the passengers, its
     * subscription state and the preview config.
     */
    operator fun invoke(
        ticket: Ticket,
        proposal: Proposal,
        isSelected: Boolean,
        passengers: Passengers,
        subscriptionState: TicketSubscriptionState,
        config: TicketPreviewConfig,
    ): TicketPreview
}

/*
 * Gathers the objects that the sharing sheet takes from the app. TicketSharingFragment reads the
 * params from the params repository, draws with the generator, saves and deletes files through the
 * sharing repository, hands the file to the router and reports to SearchStatistics.
 */
package cyvatix.context.flights.ticket.feature.sharing.di

import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.presentation.TicketSharingRouter
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.flights.search.statistics.SearchStatistics

/** What the ticket sharing sheet takes from the app. */
interface TicketSharingDependencies {
    /**
     * The sheet looks params up here by ticket sign, so this must be the instance the params were
     * put into before the sheet opened.
     */
    val ticketSharingParamsRepository: TicketSharingParamsRepository
    val ticketSharingRepository: TicketSharingRepository
    val ticketSharingImageGenerator: TicketSharingImageGenerator
    val ticketSharingRouter: TicketSharingRouter
    val searchStatistics: SearchStatistics
}

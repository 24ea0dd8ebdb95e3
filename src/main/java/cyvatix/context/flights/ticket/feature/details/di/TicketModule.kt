package cyvatix.context.flights.ticket.feature.details.di

import cyvatix.context.flights.ticket.feature.proposals.domain.ExternalProposalsActionProvider
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics

/** The ticket screen's bindings that need no dependency. */
abstract class TicketModule {
    companion object {
        @JvmStatic
        fun restrictionDetailsStatistics(): RestrictionDetailsStatistics = RestrictionDetailsStatistics.TICKET
    }
}

/** One agencies-list action provider a ticket screen. */
abstract class ProposalsModule {
    companion object {
        @JvmStatic
        fun externalProposalsActionProvider(): ExternalProposalsActionProvider = ExternalProposalsActionProvider()
    }
}

package cyvatix.context.flights.ticket.feature.sharing.domain.repository

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams

/** The params of the tickets being shared, by ticket, until the sharing sheet reads them. */
class TicketSharingParamsRepository {

    private val params = mutableMapOf<TicketSign, TicketSharingParams>()

    fun put(sharingParams: TicketSharingParams) {
        params[sharingParams.ticket.sign] = sharingParams
    }

    fun get(ticketSign: TicketSign): TicketSharingParams? = params[ticketSign]
}

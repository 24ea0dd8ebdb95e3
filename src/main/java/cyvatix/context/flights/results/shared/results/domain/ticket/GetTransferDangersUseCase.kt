/*
 * Maps a transfer's tags to danger markers, always in the order visa, sightseeing, airport change,
 * overnight, whatever the order of the input tags. Tags without a matching danger are ignored, and
 * each danger appears at most once.
 */
package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment.Layover
import cyvatix.library.util.addNotNull

fun getTransferDangers(tags: List<TransferTag>): List<Layover.Transfer.Danger> = buildList {
    addNotNull(Layover.Transfer.Danger.VisaRequired.takeIf { TransferTag.VisaRequired in tags })
    addNotNull(Layover.Transfer.Danger.Sightseeing.takeIf { TransferTag.Sightseeing in tags })
    addNotNull(Layover.Transfer.Danger.AirportChange.takeIf { TransferTag.AirportChange in tags })
    addNotNull(Layover.Transfer.Danger.Overnight.takeIf { TransferTag.Overnight in tags })
}

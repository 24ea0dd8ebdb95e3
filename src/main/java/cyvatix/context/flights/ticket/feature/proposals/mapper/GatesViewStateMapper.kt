package cyvatix.context.flights.ticket.feature.proposals.mapper

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.ticket.feature.proposals.adapter.data.GetConvertedPriceUseCase
import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.GateViewState
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer

/** A row per offer; an offer can be bought only while its search still runs or has just finished. */
class GatesViewStateMapper(private val getConvertedPrice: GetConvertedPriceUseCase) {

    fun map(offers: List<TicketOffer>, searchStatus: SearchStatus): List<GateViewState> =
        offers.map { offer ->
            GateViewState(
                offer = offer,
                gateName = offer.gateInfo.name,
                price = getConvertedPrice(offer.unifiedPrice),
                isBuyEnabled = searchStatus.isRunning || searchStatus.isFinished,
            )
        }
}

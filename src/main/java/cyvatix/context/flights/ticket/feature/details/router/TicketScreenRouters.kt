package cyvatix.context.flights.ticket.feature.details.router

import cyvatix.context.flights.ticket.feature.proposals.router.ProposalsRouter
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.flight.search.shared.view.cashbackinformer.CashbackInfoRouter
import cyvatix.flights.search.flightinfo.FlightInfoRouter
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountRouter
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter

/** The flight info screen, opened from a ticket, leads through the ticket's router. */
class FlightInfoRouterImpl(private val router: TicketRouter) : FlightInfoRouter {
    override fun openOperatingCarrierInfo(operatingCarrier: Carrier, marketingCarrier: Carrier?) =
        router.openOperatingCarrierInfo(operatingCarrier, marketingCarrier)
}

/** The agencies list of the ticket that the screen was opened for: buying goes back to the ticket's booking. */
class ProposalsRouterImpl(
    private val router: TicketRouter,
    private val initialParams: TicketInitialParams,
) : ProposalsRouter {
    override fun openBooking(offer: TicketOffer) = router.openBooking(initialParams, offer)

    override fun openBankCardsChooser() = router.openBankCardsChooser()
}

/** The virtual-interline informer over a ticket closes back to the ticket. */
class TicketVirtualInterlineInformerRouterImpl(private val router: TicketRouter) : VirtualInterlineInformerRouter {
    override fun close() = router.close()
}

/** The cashback informer and amount of a ticket open the cashback's explanation. */
class CashbackViewsRouterImpl(private val router: TicketRouter) : CashbackInfoRouter, CashbackAmountRouter {
    override fun openCashbackInfo(amount: String) = router.openCashbackInfo(amount)
}

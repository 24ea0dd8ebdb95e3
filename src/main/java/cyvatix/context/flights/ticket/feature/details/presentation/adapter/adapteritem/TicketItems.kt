package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewState
import cyvatix.shared.ads.core.domain.entity.MediaBannerParams

/** The ticket's price for all passengers ([passengers] told when more than one), and its cashback. */
data class TicketPriceItem(val price: String, val passengersCount: Int, val cashback: CashbackAmountViewState?) : TicketItem

/** The switch to the offer with baggage: what it adds and for how much more. */
data class TicketBaggageItem(val baggage: String, val priceDifference: String, val isSelected: Boolean) : TicketItem

/** A cheaper offer of a gate that the results put below the others. */
data class TicketDowngradedGateItem(val gateName: String, val price: String, val offer: TicketOffer) : TicketItem

/** A quicker ticket of the search: [minutes] saved for [price] more. */
data class TicketUpsaleItem(val ticketSign: TicketSign, val minutes: Long, val price: String) : TicketItem

/** The informer of the cashback that premium gives on the ticket. */
data class TicketCashbackInformerItem(val amount: String) : TicketItem

data class TicketMediaBannerItem(val banner: MediaBannerParams) : TicketItem

/** The list's buy button: the offer's gate. */
data class TicketBuyItem(val gateName: String) : TicketItem

/** The sharing image's last line: the app and the date the ticket was found. */
data class TicketPreviewFooterItem(val text: String) : TicketItem

package cyvatix.context.flights.ticket.shared.service.domain.model

import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.general.shared.engine.modelids.ProposalId
import cyvatix.context.flights.ticket.shared.details.model.domain.model.BankCard
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketCashback
import cyvatix.shared.price.Price

/**
 * A proposal of a ticket's agencies list as the ticket service orders it; [orderId] is the same as
 * the search engine's proposal of that gate, so the two can be matched.
 */
data class DrawerProposal(
    val id: ProposalId,
    val agentInfo: GateInfo,
    val cashback: TicketCashback?,
    val cashbackPerPerson: TicketCashback?,
    val orderId: OrderId,
    val ticketTerms: List<TicketFlightTerm>,
    val noticeMessage: String?,
    val noticeType: NoticeType?,
    val isPrimaryButton: Boolean,
    val totalPriceSummary: Price,
    val perPersonPriceSummary: Price,
    val tags: List<ProposalTag>,
    val typeTitle: String?,
    val typeTitleIcon: TypeTitleIcon?,
    val weightDeprecated: Double?,
    val acceptedCards: List<BankCard>?,
)

/** What the proposal gives on one flight, in the service's baggage codes (e.g. "1PC23"). */
data class TicketFlightTerm(val baggage: String?, val handbags: String?, val seatsAvailable: Int?, val tripClass: String)

/** The kind of the notice shown with a proposal, as the service names it. */
data class NoticeType(val origin: String)

/** The icon beside a proposal's type title, as the service names it. */
data class TypeTitleIcon(val origin: String)

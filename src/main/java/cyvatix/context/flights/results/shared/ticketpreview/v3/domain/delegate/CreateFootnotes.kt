/*
 * Builds the lines below a ticket's card, at most one cashback footnote.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.delegate

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketFootnote
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreview
import cyvatix.flights.search.shared.view.cashbackamount.domain.CashbackAmountDomainState

/** The cashback footnote, when the cashback is shown and the ticket has some. */
internal fun createFootnotes(preview: TicketPreview): List<TicketFootnote> {
    val cashback = preview.cashbackAmount
    // Kept only when the value is present and above zero and the state is not HIDDEN: a value of 0
    // or null gives no footnote.
    val amount = cashback.value?.takeIf { it.value > 0 && cashback.domainState != CashbackAmountDomainState.HIDDEN }
    return listOfNotNull(amount?.let(TicketFootnote::Cashback))
}

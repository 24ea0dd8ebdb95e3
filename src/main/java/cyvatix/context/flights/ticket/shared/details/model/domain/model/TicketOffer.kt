/*
 * Carries one gate's offer for a ticket as plain values, and derives one value from them: whether
 * any cashback comes with the offer.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.context.flights.general.shared.engine.model.tags.ProposalTag
import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.shared.price.Price

/** One agency's offer for a ticket; [unifiedPrice] is in the default currency, for all passengers. */
data class TicketOffer(
    val offerCode: String,
    val gateInfo: GateInfo,
    val unifiedPrice: Price,
    val price: Price,
    val baggage: TicketBaggage,
    val handbags: TicketBaggage,
    val isCharter: Boolean,
    val orderId: OrderId,
    val weight: Double,
    val tags: List<ProposalTag>,
    val bankCards: List<BankCard>?,
    val cashback: TicketCashback?,
    val cashbackPerPerson: TicketCashback?,
) {
    /**
     * Reads only the total cashback, so an offer with cashbackPerPerson set but cashback null
     * counts as having none.
     */
    val isCashbackAvailable: Boolean get() = cashback != null
}

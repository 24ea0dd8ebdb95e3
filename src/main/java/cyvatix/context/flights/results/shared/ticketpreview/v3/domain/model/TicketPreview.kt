/*
 * Holds one flight ticket's preview data (price, subscription state, informers, segments,
 * cashback), from which the footnote list is derived on demand by createFootnotes.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.delegate.createFootnotes
import cyvatix.shared.price.Price

internal data class TicketPreview(
    val sign: TicketSign,
    val badge: Badge?,
    val price: Price,
    val subscription: TicketSubscriptionState,
    val isShareable: Boolean,
    val informers: List<TicketInformer>,
    val segments: List<TicketSegment>,
    val cashbackAmount: CashbackAmount,
) {
    /**
     * Built on first read and then cached for this instance; because it sits outside the
     * constructor, it is left out of equals, hashCode and copy, and a copy rebuilds it.
     */
    val footnotes: List<TicketFootnote> by lazy { createFootnotes(this) }
}

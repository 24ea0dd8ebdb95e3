/*
 * Turns ticket footnotes into the footnotes view state, one FootnoteViewState per footnote in the
 * same order; an empty list yields an empty state, not null.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.footnotes

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketFootnote
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.footnotes.FootnotesViewState

internal fun FootnotesViewState(footnotes: List<TicketFootnote>): FootnotesViewState {
    return FootnotesViewState(footnotes.map(::FootnoteViewState))
}

/*
 * Turns a domain footnote into the text model a footnote row shows.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.footnotes

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketFootnote
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.footnotes.FootnotesViewState.FootnoteViewState
import cyvatix.library.android.resource.TextModel
import ru.cyvatix.core.strings.R
import kotlin.math.roundToLong

/**
 * The function shares its name with the FootnoteViewState class, and the inner call with a
 * TextModel reaches the constructor. The cashback amount is rounded to a whole number, e.g. 149.5
 * becomes 150 (ties round up), then passed with the currency code as the string's two arguments.
 */
internal fun FootnoteViewState(footnote: TicketFootnote): FootnoteViewState = when (footnote) {
    is TicketFootnote.Cashback -> FootnoteViewState(
        TextModel.Res(R.string.ticket_preview_footnote_cashback, footnote.amount.value.roundToLong(), footnote.amount.currency.code)
    )
}

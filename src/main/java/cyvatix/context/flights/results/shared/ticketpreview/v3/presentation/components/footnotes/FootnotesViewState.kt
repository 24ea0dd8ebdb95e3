/*
 * A data class that is itself a List by delegation, so callers iterate it directly and equality
 * compares the wrapped items.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.footnotes

import cyvatix.library.android.resource.TextModel

data class FootnotesViewState(
    private val footnotes: List<FootnoteViewState>,
) : List<FootnotesViewState.FootnoteViewState> by footnotes {

    data class FootnoteViewState(val text: TextModel)
}

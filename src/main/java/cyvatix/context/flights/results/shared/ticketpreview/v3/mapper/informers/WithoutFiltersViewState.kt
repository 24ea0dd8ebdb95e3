/*
 * Builds the informer that lists the filters the ticket ignores, as HTML-marked Spanned text.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState

import ru.cyvatix.core.strings.R

internal fun InformerViewState(
    informer: TicketInformer.WithoutFilters,
    dependencies: WithoutFiltersViewStateMapperDependencies,
): InformerViewState {
    // Each name is wrapped in bold tags and joined with the default ", " separator. For example,
    // Direct and Night give "<b>Direct</b>, <b>Night</b>". An empty list passes an empty string.
    val text = informer.filterNames.joinToString(transform = { "<b>$it</b>" })
        .let { dependencies.stringProvider.getString(R.string.results_ticket_informer_without_filters, it) }
        .let(InformerViewState.InformerText::Spanned)

    return InformerViewState(
        informerType = InformerViewState.InformerType.WITHOUT_FILTERS,
        informerText = text
    )
}

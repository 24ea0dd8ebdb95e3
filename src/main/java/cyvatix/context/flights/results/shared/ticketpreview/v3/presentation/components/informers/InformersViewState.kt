package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState

/** The informers of a ticket's card, in their order. */
data class InformersViewState(
    private val informers: List<InformerViewState>,
) : List<InformerViewState> by informers

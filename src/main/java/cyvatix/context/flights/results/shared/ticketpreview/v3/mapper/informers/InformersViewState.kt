/*
 * Maps a ticket's informers to the informer block of its view state. Each informer subtype goes to
 * its own InformerViewState overload, and only some of these need the dependencies. Order is kept.
 * An empty input gives no block at all.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers

import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketInformer
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.InformersViewState
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState

internal fun InformersViewState(
    ticketInformers: List<TicketInformer>,
    dependencies: InformersViewStateMapperDependencies
): InformersViewState? {
    val informers = ticketInformers.map {
        // The when is used as an expression without else, so the compiler requires every
        // TicketInformer subtype to have a branch.
        when (it) {
            is TicketInformer.OnlyNTicketsAvailable -> InformerViewState(it)
            is TicketInformer.WithoutFilters -> InformerViewState(it, dependencies)
            is TicketInformer.NotForTourists -> InformerViewState(it)
            is TicketInformer.Charter -> InformerViewState(it)
            is TicketInformer.NightFlight -> InformerViewState(it, dependencies)

            is TicketInformer.Baggage -> InformerViewState(it, dependencies)
            is TicketInformer.BaggageWithExtraPay -> InformerViewState(it, dependencies)
            is TicketInformer.AdInformer -> InformerViewState(it)
        }
    }

    return when {
        // Null tells the caller to render no informer block instead of an empty one.
        informers.isEmpty() -> null
        else -> InformersViewState(informers)
    }
}

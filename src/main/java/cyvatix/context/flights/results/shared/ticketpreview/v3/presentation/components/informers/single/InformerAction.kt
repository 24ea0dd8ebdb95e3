/*
 * The one action an informer sends: a click, tagged with that informer's type.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single

sealed class InformerAction {
    data class InformerClicked(val type: InformerViewState.InformerType) : InformerAction()
}

/*
 * The clicks that the informer's view model handles through dispatchAction.
 */
package cyvatix.flights.search.virtualinterline.informer.presentation

sealed class VirtualInterlineInformerViewAction {
    object FilterUpsellApplyButtonClicked : VirtualInterlineInformerViewAction()
}

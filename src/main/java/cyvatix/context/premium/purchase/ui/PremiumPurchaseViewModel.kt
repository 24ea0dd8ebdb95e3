/*
 * Holds the purchase container's state and handles its two actions. Back closes the container
 * through the router, and a purchase sets purchased.
 */
package cyvatix.context.premium.purchase.ui

import androidx.lifecycle.ViewModel
import cyvatix.context.premium.purchase.ui.navigation.PremiumPurchaseRouter
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class PremiumPurchaseViewModel(
    private val router: PremiumPurchaseRouter,
    private val source: PremiumScreenSource,
) : ViewModel() {

    /**
     * Starts unpurchased. Nothing here sets it back to false, so a second purchase leaves it true.
     */
    private val _state = MutableStateFlow(PremiumPurchaseViewState(purchased = false))
    val state = _state.asStateFlow()

    fun handleAction(action: PremiumPurchaseViewAction) {
        when (action) {
            // Closing is left to the router, which the component wires to its navigation.
            PremiumPurchaseViewAction.BackClicked -> router.close()
            PremiumPurchaseViewAction.Purchased -> {
                Timber.i("Premium purchased from %s", source)
                _state.value = _state.value.copy(purchased = true)
            }
        }
    }
}

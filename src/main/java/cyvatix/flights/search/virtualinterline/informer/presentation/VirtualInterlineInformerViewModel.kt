/*
 * Turns the lowest price among the search's tickets without a virtual interline into the
 * informer's view state, and handles the upsell button. The state starts with the paragraphs
 * alone, then adds or drops the upsell on each new price. The button applies the filter and only
 * then closes the screen through the router.
 */
package cyvatix.flights.search.virtualinterline.informer.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.flights.search.virtualinterline.informer.VirtualInterlineInformerInitialParams
import cyvatix.flights.search.virtualinterline.informer.domain.ApplyVirtualInterlineFilterUseCase
import cyvatix.flights.search.virtualinterline.informer.domain.ObserveMinPriceResultsWithoutVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerViewState.FilterUpsellState
import cyvatix.library.util.currency.SimplePriceFormatter
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.CurrencyPriceConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The informer's state: its paragraphs at once, then the upsell of the search's tickets without a
 * virtual interline (its lowest price in the user's currency) as the results and filters change.
 * The upsell's button applies the filter and closes the informer.
 */
class VirtualInterlineInformerViewModel(
    private val initialParams: VirtualInterlineInformerInitialParams,
    observeMinPriceWithoutVirtualInterline: ObserveMinPriceResultsWithoutVirtualInterlineUseCase,
    private val applyVirtualInterlineFilter: ApplyVirtualInterlineFilterUseCase,
    private val currencyPriceConverter: CurrencyPriceConverter,
    private val currenciesRepository: CurrenciesRepository,
    private val router: VirtualInterlineInformerRouter,
) : ViewModel() {

    /**
     * onStart comes after flowOn, so the first state is emitted in the collector's context, while
     * the observation and the mapping run on Dispatchers.Default. A null price yields a state with
     * no upsell, so an upsell already shown can disappear again.
     */
    val state: Flow<VirtualInterlineInformerViewState> =
        observeMinPriceWithoutVirtualInterline(initialParams.searchSign)
            .map { price -> VirtualInterlineInformerViewState(initialParams.isInternational, price?.let(::filterUpsell)) }
            .flowOn(Dispatchers.Default)
            .onStart { emit(VirtualInterlineInformerViewState(initialParams.isInternational)) }

    fun dispatchAction(action: VirtualInterlineInformerViewAction) {
        when (action) {
            // Launched in viewModelScope, so clearing the view model cancels the work; if applying
            // the filter throws, close is never reached.
            VirtualInterlineInformerViewAction.FilterUpsellApplyButtonClicked -> viewModelScope.launch {
                applyVirtualInterlineFilter(initialParams.searchSign)
                router.close()
            }
        }
    }

    /**
     * Converts the price from the default currency into the user's current one, then formats it
     * with that currency's code.
     */
    private fun filterUpsell(price: Price) = FilterUpsellState(
        SimplePriceFormatter.format(
            currencyPriceConverter.convertFromDefault(price.value), currenciesRepository.currentCurrencyCode, 0,
        )
    )

    /**
     * Each create() call runs the lambda again and returns a new view model.
     */
    class Factory(private val create: () -> VirtualInterlineInformerViewModel) {
        fun create(): VirtualInterlineInformerViewModel = create.invoke()
    }
}

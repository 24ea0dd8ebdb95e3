/*
 * Drives the trap landing screen: it loads a list of items, publishes Loading, Content or Error
 * states through a StateFlow, and turns user actions into router calls, an event send or a reload.
 * A toolbar title chosen by app type goes into every state. The item list always starts with a
 * hint, may hold a layers info item, and ends with one item per trap city, whose country names are
 * looked up concurrently. Retry reruns the same load that init starts.
 */
package cyvatix.context.premium.feature.traplanding.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.premium.feature.traplanding.domain.usecase.GetCountryNameByIataUseCase
import cyvatix.context.premium.feature.traplanding.domain.usecase.SendTrapPromoOpenedEventUseCase
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewAction.BackButtonClicked
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewAction.CityItemClicked
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewAction.CloseButtonClicked
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewAction.RetryButtonClicked
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewAction.TrapLandingScreenOpened
import cyvatix.context.premium.feature.traplanding.ui.mapper.CityModelMapper
import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel.CityItemModel
import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel.HintItemModel
import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel.LayersInfoItemModel
import cyvatix.context.premium.shared.subscription.domain.usecase.GetTrapCitiesUseCase
import cyvatix.library.android.resource.TextModel
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo.AppType.CYVATIX
import com.ixdelia.utils.BuildInfo.AppType.SDK
import com.ixdelia.utils.BuildInfo.AppType.WAYAWAY
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class TrapLandingViewModel(
    private val router: TrapLandingRouter,
    private val sendTrapPromoOpenedEvent: SendTrapPromoOpenedEventUseCase,
    private val getTrapCities: GetTrapCitiesUseCase,
    private val appBuildInfo: AppBuildInfo,
    private val getCountryNameByIata: GetCountryNameByIataUseCase,
) : ViewModel() {

    /**
     * Seeded with Loading so collectors have a value before the first load finishes; init then
     * sets Loading again.
     */
    private val _state = MutableStateFlow<TrapLandingViewState>(TrapLandingViewState.Loading(getToolbarTitle()))
    val state = _state.asStateFlow()

    init {
        loadContent()
    }

    private fun loadContent() {
        // Reset to Loading before launching, so a retry from Error shows Loading while the new
        // load runs.
        _state.value = TrapLandingViewState.Loading(getToolbarTitle())
        viewModelScope.launch {
            // The try/catch is an expression, so the state is assigned once: either the Content
            // built below or the Error from the catch branch.
            _state.value = try {
                val appType = appBuildInfo.appType
                // Layers info is shown for every app type except WayAway
                val isLayersInfoShown = when (appType) {
                    WAYAWAY -> false
                    SDK, CYVATIX -> true
                }
                val toolbarTitle = getToolbarTitle()
                // The order is fixed: hint first, then the optional layers info, then cities in
                // the order getTrapCities returns them. For WayAway with two cities the list is
                // hint, city, city.
                val items = buildList {
                    add(HintItemModel)
                    if (isLayersInfoShown) add(LayersInfoItemModel)
                    // Each city's country lookup runs as its own async child of this coroutine, so
                    // lookups run concurrently. awaitAll returns results in list order, not
                    // completion order.
                    val cityItems: List<Deferred<CityItemModel>> = getTrapCities()
                        .map { city ->
                            async {
                                CityModelMapper.CityItemModel(city, getCountryNameByIata(city.iata))
                            }
                        }

                    addAll(cityItems.awaitAll())
                }
                TrapLandingViewState.Content(toolbarTitle, items)
            } catch (error: Throwable) {
                // The failure is only logged as a warning, and the screen moves to Error, from
                // which RetryButtonClicked can call loadContent again.
                Timber.w(error, "Failed to load view state")
                TrapLandingViewState.Error(getToolbarTitle())
            }
        }
    }

    /**
     * Back and Close both just call router.back(). CityItemClicked passes the tapped item's iata
     * on to openTrapCityScreen.
     */
    fun handleAction(action: TrapLandingViewAction) {
        when (action) {
            TrapLandingScreenOpened -> handleTrapLandingScreenOpened()
            BackButtonClicked -> handleBackButtonClicked()
            CloseButtonClicked -> handleCloseButtonClicked()
            RetryButtonClicked -> handleRetryButtonClicked()
            is CityItemClicked -> handleCityItemClicked(action.iata)
        }
    }

    /**
     * Only sends the promo-opened event and leaves the state alone, so each call sends the event
     * again.
     */
    fun handleTrapLandingScreenOpened() {
        sendTrapPromoOpenedEvent()
    }

    private fun handleBackButtonClicked() {
        router.back()
    }

    fun handleRetryButtonClicked() {
        loadContent()
    }

    private fun handleCloseButtonClicked() {
        router.back()
    }

    fun handleCityItemClicked(iata: String) {
        router.openTrapCityScreen(iata)
    }

    /**
     * Only Cyvatix and WayAway have a title, and the SDK app type throws IllegalStateException
     * here.
     */
    private fun getToolbarTitle(): TextModel.Res =
        when (appBuildInfo.appType) {
            CYVATIX -> ru.cyvatix.core.strings.R.string.premium_subscription_trap_title
            WAYAWAY -> ru.cyvatix.core.strings.R.string.premium_subscription_trap_title_wayaway
            SDK -> error("Unknown app: ${appBuildInfo.appType}")
        }
            .let(TextModel::Res)

    /**
     * Lets callers obtain a TrapLandingViewModel without supplying its five constructor
     * dependencies themselves.
     */
    interface Factory {
        fun create(): TrapLandingViewModel
    }
}

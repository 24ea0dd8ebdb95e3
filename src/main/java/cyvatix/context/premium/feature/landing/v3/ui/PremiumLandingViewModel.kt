/*
 * Holds the landing screen's state, which starts as Loading, and fetches the landing info as soon
 * as the view model is created. A successful fetch is stored for later dialog navigation and
 * mapped to content, any other exception becomes Error, and retry starts the fetch over. Clicks
 * are routed through the router, using the current content or the stored info.
 */
package cyvatix.context.premium.feature.landing.v3.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.premium.feature.landing.v3.ui.mapper.LandingSectionsMapper
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingInfoUseCase
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class PremiumLandingViewModel(
    private val router: PremiumLandingRouter,
    private val getLandingInfo: GetLandingInfoUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow<PremiumLandingViewState>(PremiumLandingViewState.Loading)
    val state = _state.asStateFlow()

    /**
     * Stays null until a load succeeds, and a later failed retry keeps the earlier value.
     */
    private var info: LandingInfo? = null

    init {
        load()
    }

    fun handleAction(action: PremiumLandingViewAction) {
        when (action) {
            PremiumLandingViewAction.BackClicked -> router.back()
            PremiumLandingViewAction.RetryClicked -> load()
            PremiumLandingViewAction.CtaClicked -> {
                // Ignored unless content is showing.
                val settings = (state.value as? PremiumLandingViewState.Content)?.settings ?: return
                if (settings.offersDetails.isNotEmpty()) {
                    router.openTierSelector(settings.offersDetails)
                } else {
                    router.openPayment(settings.featuredOfferId)
                }
            }
            is PremiumLandingViewAction.DialogPreviewClicked -> {
                // Ignored before the first successful load or when the landing has no consultants
                // block; the pager gets the values of the dialogs map as a list.
                val consultants = info?.aboutTravelConsultants ?: return
                router.openDialogs(action.id, consultants.dialogs.values.toList(), consultants.easterEgg)
            }
        }
    }

    private fun load() {
        _state.value = PremiumLandingViewState.Loading
        viewModelScope.launch {
            _state.value = try {
                val info = getLandingInfo().also { info = it }
                LandingSectionsMapper.Content(info)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Failed to load the landing")
                PremiumLandingViewState.Error
            }
        }
    }
}

/*
 * Holds the tier selector screen's state and turns its user actions into analytics tracking and
 * navigation. The state starts as Content, built from the injected offer details through
 * OfferDetailsMapper. handleAction runs each action on viewModelScope and passes it to either the
 * back handler or the offer-CTA handler, and both handlers end in router calls.
 */
package context.premium.feature.tierselector.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import context.premium.feature.tierselector.domain.usecase.TrackTierChosenEventUseCase
import context.premium.feature.tierselector.ui.mapper.OfferDetailsMapper.OfferDetailsModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class TierSelectorViewModel(
    private val router: TierSelectorRouter,
    private val isUserLoggedInUseCase: IsUserLoggedInUseCase,
    private val trackTierChosenEvent: TrackTierChosenEventUseCase,
    details: List<SubscriptionOfferDetails>,
) : ViewModel() {

    /**
     * Built once at construction from the details list; an empty list gives a Content with no
     * offers.
     */
    private val _state = MutableStateFlow<TierSelectorViewState>(
        value = TierSelectorViewState.Content(details.map { OfferDetailsModel(it) }),
    )
    val state = _state.asStateFlow()

    fun handleAction(action: TierSelectorViewAction) {
        viewModelScope.launch {
            when (action) {
                is TierSelectorViewAction.BackClicked -> handleBackClicked()
                is TierSelectorViewAction.OnOfferCtaClicked -> handleOnOfferCtaClicked(action.id)
            }
        }
    }

    /**
     * Tracking runs before any navigation and reports the chosen id together with every offer id
     * in the current Content. A logged-out user is sent to auth, login is checked again
     * afterwards, and the pop variant of the purchase route is used.
     */
    suspend fun handleOnOfferCtaClicked(offerId: String) {
        (state.value as? TierSelectorViewState.Content)?.let { content ->
            trackTierChosenEvent(
                chosenTierId = offerId,
                availableTierIds = content.details.map { it.id },
            )
        }

        if (isUserLoggedInUseCase()) {
            router.openBuySubscriptionScreen(offerId)
        } else {
            router.openAuthScreen()
            // Continue to the purchase only if the user actually logged in
            if (isUserLoggedInUseCase()) {
                router.openBuySubscriptionScreenPop(offerId)
            }
        }
    }

    private fun handleBackClicked() {
        router.back()
    }
}

/*
 * Loads the subscription profile, together with the place names of its guide walks, into a state
 * flow, and turns button actions into router calls or use-case calls. Use cases run through call,
 * which logs a failure and then reloads, so the screen shows the profile as it stands after each
 * use-case call. While it reloads, a shown Content or Error stays on screen, flagged as
 * refreshing.
 */
package cyvatix.context.premium.feature.subscription.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.context.premium.feature.subscription.ui.mapper.PremiumSubscriptionViewStateMapper
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriptionProfileUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.ResumeAutoRenewUseCase
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/** The subscription profile; its buttons pay, renew and turn the renewal off or on. */
internal class PremiumSubscriptionViewModel(
    private val router: PremiumSubscriptionRouter,
    private val mapper: PremiumSubscriptionViewStateMapper,
    private val getSubscriptionProfile: GetSubscriptionProfileUseCase,
    private val cancelAutoRenew: CancelAutoRenewUseCase,
    private val resumeAutoRenew: ResumeAutoRenewUseCase,
    private val renewSubscription: RenewSubscriptionUseCase,
    private val getPlaces: suspend (List<String>) -> Map<String, PlaceAutocompleteItem>,
) : ViewModel() {

    /**
     * Declared above init so it exists when load reads state.value. It starts as the mapper's
     * loading state.
     */
    private val _state = MutableStateFlow<PremiumSubscriptionViewState>(mapper.mapLoadingState())
    val state = _state.asStateFlow()

    init {
        load()
    }

    fun handleAction(action: PremiumSubscriptionViewAction) {
        // Pay only routes. A TRIAL cancel opens the trial-cancel screen with its expiry and calls
        // nothing. Any other cancel, resume and renew go through call.
        when (action) {
            PremiumSubscriptionViewAction.PayButtonClicked -> router.openPayment()
            is PremiumSubscriptionViewAction.CancelAutoRenewButtonClicked ->
                if (action.tierId == Tier.TierId.TRIAL) router.openTrialCancel(action.expires) else call { cancelAutoRenew() }
            PremiumSubscriptionViewAction.ResumeAutoRenewButtonClicked -> call { resumeAutoRenew() }
            PremiumSubscriptionViewAction.RenewButtonClicked -> call {
                val result = renewSubscription()
                // Success is matched by type and SubscriptionActive by equality. Any other result
                // opens the renew error screen, and call still reloads afterwards.
                if (result !is PayResult.Success && result != PayResult.SubscriptionActive) router.openRenewError()
            }
        }
    }

    /** Loads the profile again, keeping what is shown while it loads. */
    fun load() {
        // Only Content and Error carry isRefreshing, so a Loading state is left as it is.
        val current = state.value
        if (current is PremiumSubscriptionViewState.Error) _state.value = current.copy(isRefreshing = true)
        if (current is PremiumSubscriptionViewState.Content) _state.value = current.copy(isRefreshing = true)
        viewModelScope.launch {
            _state.value = try {
                val profile = getSubscriptionProfile()
                // With no guides, the place lookup gets an empty list.
                mapper.mapSuccessState(profile, getPlaces(profile.guides?.walks.orEmpty().map { it.iata }))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Failed to load the subscription profile")
                // Any failure becomes Error with isRefreshing false, even if Content was shown
                // before.
                mapper.mapErrorState(isRefreshing = false)
            }
        }
    }

    private fun call(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Subscription call failed")
            }
            // Reached after success or after a logged failure, but not after cancellation.
            load()
        }
    }
}

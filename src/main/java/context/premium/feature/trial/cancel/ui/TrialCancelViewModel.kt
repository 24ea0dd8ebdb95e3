/*
 * Runs a screen that offers to cancel a trial's auto-renewal. State starts as a single Content
 * value built from string resources and the expiration date. The UI forwards actions to
 * handleAction, and each action runs in its own coroutine. Back and primary only navigate back.
 * Secondary turns on loading, calls the use case, logs the outcome and sends a one-shot event
 * whose bundle carries the success flag.
 */
package context.premium.feature.trial.cancel.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.premium.shared.callresults.CancelAutoRenewResult
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.serialization.bundle.toBundle
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.cyvatix.core.strings.R
import timber.log.Timber

class TrialCancelViewModel(
    private val router: TrialCancelRouter,
    private val expirationDate: Instant,
    private val cancelAutoRenew: CancelAutoRenewUseCase
) : ViewModel() {
    /**
     * Calls getInitialState during construction, which works because expirationDate is a
     * constructor parameter and is already set.
     */
    private val _state = MutableStateFlow(getInitialState())
    val state = _state.asStateFlow()

    /**
     * Unlimited capacity means send never suspends. receiveAsFlow hands each event to one
     * collector only, and events sent while nothing collects wait in the buffer.
     */
    private val _events = Channel<TrialCancelViewEvent>(capacity = Channel.UNLIMITED)
    val events = _events.receiveAsFlow()

    /**
     * Coroutines run in viewModelScope, so unfinished work is cancelled when the ViewModel is
     * cleared.
     */
    fun handleAction(action: TrialCancelViewAction) {
        viewModelScope.launch {
            when (action) {
                TrialCancelViewAction.BackClicked -> handleBackClicked()
                TrialCancelViewAction.PrimaryClicked -> handlePrimaryClicked()
                TrialCancelViewAction.SecondaryClicked -> handleSecondaryClicked()
            }
        }
    }

    /**
     * Passes expirationDate as the format argument of the description string.
     */
    fun getInitialState(): TrialCancelViewState {
        return TrialCancelViewState.Content(
            icon = ImageModel.Resource(cyvatix.common.ui.R.drawable.ic_emoji_pleading_face),
            title = TextModel.Res(R.string.cancel_trial_subscription_screen_title),
            bullets = listOf(
                TextModel.Res(R.string.cancel_trial_subscription_screen_cashback_value),
                TextModel.Res(R.string.cancel_trial_subscription_screen_support_value),
                TextModel.Res(R.string.cancel_trial_subscription_screen_trap_value)
            ),
            description = TextModel.Res(
                R.string.cancel_trial_subscription_screen_description,
                expirationDate
            ),
            primaryButton = TextModel.Res(R.string.cancel_trial_subscription_screen_primary_button),
            secondaryButton = TextModel.Res(R.string.cancel_trial_subscription_screen_secondary_button),
            isLoading = false
        )
    }

    fun handleBackClicked() {
        router.back()
    }

    /**
     * Does the same as back, closing the screen without cancelling anything.
     */
    fun handlePrimaryClicked() {
        router.back()
    }

    suspend fun handleSecondaryClicked() {
        val currentState = _state.value

        // Start loading
        _state.value = when (currentState) {
            is TrialCancelViewState.Content -> currentState.copy(isLoading = true)
        }
        // Timeouts count as failures, other cancellations are propagated
        val result = try {
            cancelAutoRenew()
            Result.success(Unit)
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, for example when viewModelScope is
            // cancelled.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess {
            Timber.log(Log.DEBUG, "Cancel trial renew onSuccess: $result")
        }
        result.onFailure {
            Timber.log(Log.WARN, it, "Cancel trial renew onFailure")
        }
        // A timeout or any thrown error gives success = false in the bundle; a normal return gives
        // true.
        _events.send(
            TrialCancelViewEvent.SetFragmentResultAndReturn(
                key = CancelAutoRenewResult::class.java.name,
                bundle = CancelAutoRenewResult(success = result.isSuccess).toBundle()
            )
        )
    }
}

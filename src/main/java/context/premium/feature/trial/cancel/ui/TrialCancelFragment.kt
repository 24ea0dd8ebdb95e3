/*
 * Shows a trial's cancellation screen from the view model's Content state and passes the two
 * button taps on as actions. The expiration instant travels as epoch seconds in the arguments,
 * written by create and read when the view model is made. When the view model emits
 * SetFragmentResultAndReturn, the fragment sets that result on the activity's fragment manager and
 * then sends BackClicked. State is collected through launchWhenStarted and events through
 * launchWhenResumed.
 */
package context.premium.feature.trial.cancel.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import context.premium.feature.trial.cancel.R
import cyvatix.common.ui.util.launchWhenResumed
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.library.android.fragment.setActivityFragmentManagerResult
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import java.time.Instant
import kotlinx.coroutines.flow.onEach

/** Asks whether to cancel a trial's renewal, and tells the opener what came of it. */
class TrialCancelFragment : Fragment(R.layout.fragment_trial_cancel) {

    /**
     * Found at run time through find, so the host has to provide both.
     */
    interface Dependencies {
        fun trialCancelRouter(): TrialCancelRouter
        fun cancelAutoRenewUseCase(): CancelAutoRenewUseCase
    }

    private val viewModel: TrialCancelViewModel by viewModelInstance {
        val dependencies = find<Dependencies>()
        TrialCancelViewModel(
            dependencies.trialCancelRouter(),
            Instant.ofEpochSecond(requireArguments().getLong(EXPIRATION_DATE)),
            dependencies.cancelAutoRenewUseCase(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.primaryButton).setOnClickListener { viewModel.handleAction(TrialCancelViewAction.PrimaryClicked) }
        view.findViewById<Button>(R.id.secondaryButton).setOnClickListener { viewModel.handleAction(TrialCancelViewAction.SecondaryClicked) }
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
        viewModel.events.onEach { event ->
            when (event) {
                is TrialCancelViewEvent.SetFragmentResultAndReturn -> {
                    // The result is set first and the screen leaves after, so the opener already
                    // has the bundle when this screen goes.
                    setActivityFragmentManagerResult(event.key, event.bundle)
                    viewModel.handleAction(TrialCancelViewAction.BackClicked)
                }
            }
        }.launchWhenResumed(viewLifecycleOwner)
    }

    private fun render(view: View, state: TrialCancelViewState) {
        when (state) {
            is TrialCancelViewState.Content -> {
                view.findViewById<ImageView>(R.id.iconImageView).setImageModel(state.icon)
                view.findViewById<TextView>(R.id.titleTextView).text = resources.get(state.title)
                view.findViewById<TextView>(R.id.bulletsTextView).text =
                    state.bullets.joinToString("\n") { "• " + resources.get(it) }
                view.findViewById<TextView>(R.id.descriptionTextView).text = resources.get(state.description)
                view.findViewById<Button>(R.id.primaryButton).text = resources.get(state.primaryButton)
                view.findViewById<Button>(R.id.secondaryButton).apply {
                    text = resources.get(state.secondaryButton)
                    // While loading, only the secondary button is disabled and the spinner shows;
                    // the primary button stays clickable.
                    isEnabled = !state.isLoading
                }
                view.findViewById<ProgressBar>(R.id.spinner).isVisible = state.isLoading
            }
        }
    }

    companion object {
        private const val EXPIRATION_DATE = "expiration_date"

        /**
         * Only the epoch seconds are stored, so a recreated fragment can rebuild everything from
         * its arguments.
         */
        fun create(expirationDate: Instant) = TrialCancelFragment().apply {
            arguments = Bundle().apply { putLong(EXPIRATION_DATE, expirationDate.epochSecond) }
        }
    }
}

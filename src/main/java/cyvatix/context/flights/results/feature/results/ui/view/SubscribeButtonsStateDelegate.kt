/*
 * Applies one SubscribeButtonState to any number of ProgressButtons: HIDDEN only hides them and
 * leaves their selection and animation as they were, while any other state shows them, selects
 * them only for SUBSCRIBED and runs the progress animation only for PROGRESS.
 */
package cyvatix.context.flights.results.feature.results.ui.view

import androidx.core.view.isVisible
import cyvatix.common.ui.widget.progressbutton.ProgressButton

object SubscribeButtonsStateDelegate {

    fun setSubscribeButtonsState(
        state: SubscribeButtonState,
        vararg buttons: ProgressButton,
    ) {
        buttons.forEach { button ->
            button.isVisible = state != SubscribeButtonState.HIDDEN
            button.takeIf { state != SubscribeButtonState.HIDDEN }
                ?.apply { setStateSelected(state == SubscribeButtonState.SUBSCRIBED) }
                ?.apply {
                    when (state) {
                        SubscribeButtonState.PROGRESS -> startProgressBarAnimation()
                        else -> stopProgressAnimation()
                    }
                }
        }
    }
}

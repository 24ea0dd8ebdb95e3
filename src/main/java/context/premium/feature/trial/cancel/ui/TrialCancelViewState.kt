/*
 * The trial-cancel screen has one state shape, Content, which carries every text and image it
 * shows plus an isLoading flag.
 */
package context.premium.feature.trial.cancel.ui

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

sealed interface TrialCancelViewState {
    data class Content(
        val icon: ImageModel,
        val title: TextModel,
        val bullets: List<TextModel>,
        val description: TextModel,
        val primaryButton: TextModel,
        val secondaryButton: TextModel,
        val isLoading: Boolean,
    ) : TrialCancelViewState
}

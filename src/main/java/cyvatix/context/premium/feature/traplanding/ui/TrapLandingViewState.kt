/*
 * Trap landing states. Every state has a title, so the toolbar always has one, and only Content
 * has items to list.
 */
package cyvatix.context.premium.feature.traplanding.ui

import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel
import cyvatix.library.android.resource.TextModel

sealed interface TrapLandingViewState {
    val title: TextModel

    data class Loading(override val title: TextModel) : TrapLandingViewState
    data class Content(override val title: TextModel, val items: List<TrapItemModel>) : TrapLandingViewState
    data class Error(override val title: TextModel) : TrapLandingViewState
}

/*
 * What the dialogs pager shows: its pages and the index of the visible one.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui

import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogsPageModel

data class PremiumLandingDialogsViewState(val pages: List<DialogsPageModel>, val currentPage: Int)

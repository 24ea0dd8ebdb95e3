package cyvatix.context.premium.feature.landing.v3.dialogs.ui.model

/** A page of the consultants' dialogs pager. */
sealed interface DialogsPageModel

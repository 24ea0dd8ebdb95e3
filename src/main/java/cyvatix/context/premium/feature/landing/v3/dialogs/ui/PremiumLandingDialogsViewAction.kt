/*
 * User inputs of the dialogs pager, sent by the fragment's toolbar and its left and right buttons.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui

sealed interface PremiumLandingDialogsViewAction {
    object BackClicked : PremiumLandingDialogsViewAction
    object LeftClicked : PremiumLandingDialogsViewAction
    object RightClicked : PremiumLandingDialogsViewAction
}

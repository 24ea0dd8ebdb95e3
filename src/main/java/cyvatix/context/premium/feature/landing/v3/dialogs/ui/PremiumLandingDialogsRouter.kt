/*
 * Lets the dialogs pager leave its screen; the fragment hands it to the view model.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui

interface PremiumLandingDialogsRouter {
    fun back()
}

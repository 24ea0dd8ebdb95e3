/*
 * Enumerates the user and lifecycle inputs passed to the premium onboarding view model's
 * handleAction.
 */
package ru.cyvatix.context.onboarding.premium.view

sealed class PremiumOnboardingViewAction {
    object ScreenOpened : PremiumOnboardingViewAction()
    object ShowMoreClicked : PremiumOnboardingViewAction()
    object LaterClicked : PremiumOnboardingViewAction()
}

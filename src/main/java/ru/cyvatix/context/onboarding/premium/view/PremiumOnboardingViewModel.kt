/*
 * Turns premium onboarding screen actions into navigation and analytics calls. Closing goes back
 * through the router. Show-more opens the landing before tracking a click. Opening the screen
 * stores a shown flag in preferences, then sends two shown events, the second tagged with the
 * onboarding promo source.
 */
package ru.cyvatix.context.onboarding.premium.view

import androidx.lifecycle.ViewModel

import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase
import cyvatix.shared.preferences.AppPreferences

import ru.cyvatix.context.onboarding.premium.PremiumOnboardingRouter
import ru.cyvatix.context.onboarding.premium.domain.TrackPremiumOnboardingShownEventUseCase
import ru.cyvatix.context.onboarding.premium.domain.TrackShowMoreClickedEventUseCase

class PremiumOnboardingViewModel(
    private val router: PremiumOnboardingRouter,
    private val appPreferences: AppPreferences,
    private val trackPremiumOnboardingShownEvent: TrackPremiumOnboardingShownEventUseCase,
    private val trackShowMoreClickedEvent: TrackShowMoreClickedEventUseCase,
    private val trackEntryPointShownEvent: TrackPremiumEntryPointShownEventUseCase,
) : ViewModel() {

    fun handleAction(action: PremiumOnboardingViewAction) {
        when (action) {
            PremiumOnboardingViewAction.LaterClicked -> handleCloseClicked()
            PremiumOnboardingViewAction.ShowMoreClicked -> handleShowMoreClicked()
            PremiumOnboardingViewAction.ScreenOpened -> handleScreenOpened()
        }
    }

    private fun handleCloseClicked() {
        router.close()
    }

    /**
     * Public and also reached through handleAction; navigation runs before the click event is
     * tracked.
     */
    fun handleShowMoreClicked() {
        router.goToLanding()
        trackShowMoreClickedEvent()
    }

    fun handleScreenOpened() {
        // Set before either tracking call, so the shown flag is already stored if a tracker
        // throws.
        appPreferences.premiumOnboardingShown.value = true
        trackPremiumOnboardingShownEvent()
        trackEntryPointShownEvent(PremiumScreenSource.ONBOARDING_MORE_PROMO)
    }
}

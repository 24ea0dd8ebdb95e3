package ru.cyvatix.context.onboarding.premium

import androidx.fragment.app.Fragment
import cyvatix.library.navigation.AppRouter

/**
 * Leaves the premium onboarding: back to where it was opened, or on to the premium landing that
 * [landing] makes.
 */
class PremiumOnboardingRouter(
    private val appRouter: AppRouter,
    private val landing: () -> Fragment,
) {
    fun close() {
        appRouter.back()
    }

    fun goToLanding() {
        appRouter.openOverlay(landing())
    }
}

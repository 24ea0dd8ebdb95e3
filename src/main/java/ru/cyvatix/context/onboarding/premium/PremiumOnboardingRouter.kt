package ru.cyvatix.context.onboarding.premium

import cyvatix.library.navigation.AppRouter

/**
 * Leaves the premium onboarding: back to where it was opened, or on to the premium landing that
 * [openLanding] opens.
 */
class PremiumOnboardingRouter(
    private val appRouter: AppRouter,
    private val openLanding: () -> Unit,
) {
    fun close() {
        appRouter.back()
    }

    fun goToLanding() {
        openLanding()
    }
}

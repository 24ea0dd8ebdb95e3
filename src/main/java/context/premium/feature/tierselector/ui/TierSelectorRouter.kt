package context.premium.feature.tierselector.ui

interface TierSelectorRouter {
    fun back()

    /** Opens sign-in and returns when the user has left it. */
    suspend fun openAuthScreen()

    fun openBuySubscriptionScreen(offerId: String)

    /** Opens the purchase in place of the screen shown over this one (the sign-in). */
    fun openBuySubscriptionScreenPop(offerId: String)
}

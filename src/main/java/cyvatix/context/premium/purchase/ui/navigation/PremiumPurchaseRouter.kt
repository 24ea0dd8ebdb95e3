package cyvatix.context.premium.purchase.ui.navigation

interface PremiumPurchaseRouter {
    /** Leaves the purchase container. */
    fun close()
}

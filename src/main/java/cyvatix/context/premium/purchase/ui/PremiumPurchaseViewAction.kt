package cyvatix.context.premium.purchase.ui

sealed interface PremiumPurchaseViewAction {
    object BackClicked : PremiumPurchaseViewAction

    /** A payment in the container went through. */
    object Purchased : PremiumPurchaseViewAction
}

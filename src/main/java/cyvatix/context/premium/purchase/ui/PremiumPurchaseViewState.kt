package cyvatix.context.premium.purchase.ui

/** [purchased]: a payment in this container went through. */
data class PremiumPurchaseViewState(val purchased: Boolean)

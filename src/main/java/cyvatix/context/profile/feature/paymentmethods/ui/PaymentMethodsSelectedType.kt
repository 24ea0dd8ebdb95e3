package cyvatix.context.profile.feature.paymentmethods.ui

/** The choice on the payment methods screen. */
enum class PaymentMethodsSelectedType {
    ALL_SELECTED,
    RU_CARD,
    WW_CARD,
    NOTHING_SELECTED,
}

package cyvatix.context.premium.feature.landing.v3.ui

sealed interface PremiumLandingViewAction {
    object BackClicked : PremiumLandingViewAction
    object RetryClicked : PremiumLandingViewAction

    /** The call to buy: the tier selector when the offers have details, else the featured offer's payment. */
    object CtaClicked : PremiumLandingViewAction

    /** A consultant's dialog preview: its dialog opens in the pager. */
    data class DialogPreviewClicked(val id: String) : PremiumLandingViewAction
}

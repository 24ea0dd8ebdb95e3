package context.premium.feature.tierselector.ui

/**
 * What the tier screen sends: back, or a tap on an offer's button, carrying that offer's id.
 */
sealed interface TierSelectorViewAction {
    object BackClicked : TierSelectorViewAction
    data class OnOfferCtaClicked(val id: String) : TierSelectorViewAction
}

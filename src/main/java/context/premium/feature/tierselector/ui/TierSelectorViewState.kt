package context.premium.feature.tierselector.ui

import context.premium.feature.tierselector.ui.model.OfferDetailsModel

/**
 * The only state: the offers as display models, drawn in list order.
 */
sealed interface TierSelectorViewState {
    data class Content(val details: List<OfferDetailsModel>) : TierSelectorViewState
}

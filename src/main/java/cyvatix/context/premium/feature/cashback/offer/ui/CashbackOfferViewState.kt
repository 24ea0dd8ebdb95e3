/*
 * Defines the offer screen's three states: Loading until the offer arrives, Error after any
 * failure, and Content with everything the screen shows.
 */
package cyvatix.context.premium.feature.cashback.offer.ui

import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferBlockModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferButtonModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHeaderModel

/**
 * Sealed, so a when over it must cover every state.
 */
sealed interface CashbackOfferViewState {
    object Loading : CashbackOfferViewState
    object Error : CashbackOfferViewState

    /** The offer: its header, its blocks in display order, and its button. */
    data class Content(
        val header: CashbackOfferHeaderModel,
        val mainBlocks: List<CashbackOfferBlockModel>,
        val button: CashbackOfferButtonModel,
    ) : CashbackOfferViewState
}

/*
 * Converts a cashback domain entity into its UI model, copying the done and pending balance
 * amounts and mapping each cashback offer through CashbackOfferModelMapper in order.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.CashbackModel
import cyvatix.context.premium.shared.subscription.domain.entity.Cashback

internal object CashbackModelMapper {

    fun CashbackModel(cashback: Cashback): CashbackModel {
        return CashbackModel(
            done = cashback.balance.done,
            pending = cashback.balance.pending,
            offers = cashback.cashbackOffers.map(CashbackOfferModelMapper::CashbackOfferModel)
        )
    }
}

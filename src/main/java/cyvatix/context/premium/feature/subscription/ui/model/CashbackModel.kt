/*
 * Cashback section: the done and pending amounts as prices, plus the offer cards to show.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOffer
import cyvatix.shared.price.domain.entity.Price

data class CashbackModel(val done: Price, val pending: Price, val offers: List<CashbackOfferModel>) : SubscriptionSectionModel

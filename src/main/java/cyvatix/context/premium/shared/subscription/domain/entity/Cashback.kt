/*
 * The cashback balance together with the list of cashback offers.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Cashback(val balance: CashbackBalance, val cashbackOffers: List<CashbackOffer>)

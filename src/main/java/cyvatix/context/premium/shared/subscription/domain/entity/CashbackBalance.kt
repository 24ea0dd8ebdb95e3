package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

/** Cashback paid out ([done]) and still to come ([pending]). */
@Serializable
data class CashbackBalance(val done: Price, val pending: Price)

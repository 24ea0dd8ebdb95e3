package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

/** The smallest and the largest payout that may be asked for. */
@Serializable
data class PayoutRules(val minAmount: Price, val maxAmount: Price)

package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

/** The part of a payout that offsets CO2. */
@Serializable
data class CarbonOffsetParams(val amount: Price)

package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.CurrencyCode
import kotlinx.serialization.Serializable

/** Cashback that can be paid out now. */
@Serializable
data class Balance(val value: Double, val currencyCode: CurrencyCode)

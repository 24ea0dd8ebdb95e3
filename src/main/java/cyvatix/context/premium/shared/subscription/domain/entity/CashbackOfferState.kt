package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** Whether the user can take the offer now. */
@Serializable
enum class CashbackOfferState { AVAILABLE, UNAVAILABLE, USED }

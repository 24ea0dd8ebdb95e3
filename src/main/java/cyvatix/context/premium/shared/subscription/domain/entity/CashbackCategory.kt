/*
 * The five categories that a cashback can fall under, OTHER included.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class CashbackCategory { HOTELS, TOURS, INSURANCE, TRANSPORT, OTHER }

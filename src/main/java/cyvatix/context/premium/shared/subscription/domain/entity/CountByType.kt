/*
 * Counts split by type: cashback and payout, each an Int.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CountByType(val cashback: Int, val payout: Int)

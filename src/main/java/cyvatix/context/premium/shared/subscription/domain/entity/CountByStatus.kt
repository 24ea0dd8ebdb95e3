/*
 * Counts split by status: done, pending and cancelled, each an Int.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CountByStatus(val done: Int, val pending: Int, val cancelled: Int)

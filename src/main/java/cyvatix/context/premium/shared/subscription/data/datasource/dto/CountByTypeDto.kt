/*
 * Counts by type; each missing count decodes as 0.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class CountByTypeDto(val cashback: Int = 0, val payout: Int = 0)

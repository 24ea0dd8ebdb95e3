/*
 * Counts by status; each missing count decodes as 0.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class CountByStatusDto(val done: Int = 0, val pending: Int = 0, val cancelled: Int = 0)

/*
 * Payout commission as three optional rates, any of which may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PayoutCommission(
    val fixed: Rate.Fixed?,
    val percent: Rate.Percent?,
    val minFixed: Rate.Fixed?,
)

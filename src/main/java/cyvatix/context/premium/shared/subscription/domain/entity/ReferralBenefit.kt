/*
 * A referral benefit with a string type and texts; progress, when set, gives current out of total.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class ReferralBenefit(
    val type: String,
    val title: String,
    val description: String,
    val progress: Progress?,
) {
    @Serializable
    data class Progress(val current: Int, val total: Int)
}

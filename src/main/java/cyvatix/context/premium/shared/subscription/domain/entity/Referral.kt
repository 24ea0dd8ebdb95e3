/*
 * Serializable referral data: a title, its list of benefits and share details.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Referral(
    val title: String,
    val benefits: List<ReferralBenefit>,
    val share: ReferralShare,
)

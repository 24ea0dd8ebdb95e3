/*
 * The text, link and button label for sharing a referral.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class ReferralShare(val text: String, val link: String, val buttonText: String)

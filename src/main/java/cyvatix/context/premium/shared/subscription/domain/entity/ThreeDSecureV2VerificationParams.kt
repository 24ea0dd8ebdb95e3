/*
 * The URL and creq value that a 3-D Secure 2 challenge needs.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class ThreeDSecureV2VerificationParams(
    val url: String,
    val creq: String,
)

/*
 * The URL and the paReq, md and termUrl values for a 3-D Secure check.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class ThreeDSecureVerificationParams(
    val url: String,
    val paReq: String,
    val md: String,
    val termUrl: String,
)

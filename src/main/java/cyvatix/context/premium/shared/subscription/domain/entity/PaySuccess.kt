/*
 * The screen type to show after paying; trialDays may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PaySuccess(
    val screenType: PaySuccessScreenType,
    val trialDays: Int?,
)

/*
 * Turns the server's answer to a payment into a PayResult by switching on the order status. The
 * result is a success, an active subscription, one of two failures that carry the server's
 * message, or a request for 3-D Secure verification, version 1 or 2, with the parameters it needs.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.OrderDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.OrderStatusDto
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.PaySuccess
import cyvatix.context.premium.shared.subscription.domain.entity.PaySuccessScreenType
import cyvatix.context.premium.shared.subscription.domain.entity.ThreeDSecureV2VerificationParams
import cyvatix.context.premium.shared.subscription.domain.entity.ThreeDSecureVerificationParams

internal object OrderMapper {
    /** Anything but a success or an active subscription leaves the user unpaid. */
    fun PayResult(dto: OrderDto): PayResult = when (dto.status) {
        // A present trialDays selects the trial success screen: trialDays = 7 gives TRIAL with 7,
        // while null gives DEFAULT with null.
        OrderStatusDto.SUCCESS -> PayResult.Success(
            PaySuccess(
                screenType = if (dto.trialDays != null) PaySuccessScreenType.TRIAL else PaySuccessScreenType.DEFAULT,
                trialDays = dto.trialDays,
            )
        )
        // The when has no else branch, so a new OrderStatusDto value needs a branch here before
        // this compiles.
        OrderStatusDto.SUBSCRIPTION_ACTIVE -> PayResult.SubscriptionActive
        // A missing message becomes an empty string, so both failures always carry a String.
        OrderStatusDto.PAYMENT_ERROR -> PayResult.Failure.PaymentError(dto.message.orEmpty())
        OrderStatusDto.INVALID_PROMO_CODE -> PayResult.Failure.InvalidPromoCode(dto.message.orEmpty())
        OrderStatusDto.THREE_DS -> {
            // checkNotNull throws IllegalStateException when this status arrives without three_ds,
            // so the caller gets an exception instead of a result.
            val threeDs = checkNotNull(dto.threeDs) { "three_ds without its parameters" }
            // Only url is required; a missing paReq, md or termUrl becomes an empty string.
            PayResult.ThreeDSecureVerificationRequired(
                ThreeDSecureVerificationParams(
                    url = threeDs.url,
                    paReq = threeDs.paReq.orEmpty(),
                    md = threeDs.md.orEmpty(),
                    termUrl = threeDs.termUrl.orEmpty(),
                )
            )
        }
        OrderStatusDto.THREE_DS_V2 -> {
            // Follows the same rule as version 1: missing parameters throw. Only url and creq are
            // used, and a missing creq becomes an empty string.
            val threeDs = checkNotNull(dto.threeDs) { "three_ds_v2 without its parameters" }
            PayResult.ThreeDSecureV2VerificationRequired(
                ThreeDSecureV2VerificationParams(url = threeDs.url, creq = threeDs.creq.orEmpty())
            )
        }
    }
}

/*
 * Models the outcome of a payment attempt as a sealed, serializable set of cases: a success, a 3-D
 * Secure or 3-D Secure v2 challenge with its parameters, an already active subscription, or a
 * failure.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
sealed interface PayResult {
  @Serializable
  data class Success(val paySuccess: PaySuccess) : PayResult

  @Serializable
  data class ThreeDSecureVerificationRequired(
    val params: ThreeDSecureVerificationParams
  ) : PayResult

  @Serializable
  data class ThreeDSecureV2VerificationRequired(
    val params: ThreeDSecureV2VerificationParams
  ) : PayResult

  /**
   * As an object, this case carries no data and has one shared instance.
   */
  @Serializable
  object SubscriptionActive : PayResult

  /**
   * Failure is sealed too, so a `when` can match all failures at once or each kind separately.
   */
  @Serializable
  sealed interface Failure : PayResult {
    @Serializable
    data class PaymentError(val message: String) : Failure

    @Serializable
    data class InvalidPromoCode(val message: String) : Failure
  }
}

/*
 * Models a payout request as one of three serializable shapes: cashback only, cashback combined
 * with a carbon offset, or carbon offset only.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.shared.price.domain.entity.Price
import kotlinx.serialization.Serializable

@Serializable
sealed interface PayoutParams {

  @Serializable
  data class FullCashbackPayout(
    val requestedCashback: Price,
    val paymentType: PayoutPayment
  ) : PayoutParams

  /**
   * Mixed carries both the cashback fields and the carbon offset parameters in one value.
   */
  @Serializable
  data class Mixed(
    val requestedCashback: Price,
    val paymentType: PayoutPayment,
    val carbonOffsetParams: CarbonOffsetParams
  ) : PayoutParams

  @Serializable
  data class FullCarbonOffsetPayout(val carbonOffsetParams: CarbonOffsetParams) : PayoutParams
}

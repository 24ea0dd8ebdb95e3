/*
 * Builds the payout parameters from the available cashback balance, an optional carbon offset and
 * the payment type. With no offset, or an offset whose amount is exactly 0.0, the whole balance is
 * requested as a full cashback payout. Otherwise the offset amount is subtracted from the balance
 * and a mixed payout carries the remainder together with the offset.
 */
package context.premium.shared.cashback.payout.domain

import cyvatix.context.premium.shared.subscription.domain.entity.Balance
import cyvatix.context.premium.shared.subscription.domain.entity.CarbonOffsetParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutPayment
import cyvatix.shared.price.domain.entity.Price
import context.premium.shared.cashback.payout.extensions.safeMinus

class CreatePayoutParamsUseCase {
    operator fun invoke(
        availableCashbackBalance: Balance,
        carbonOffsetParams: CarbonOffsetParams?,
        payoutPayment: PayoutPayment
    ):PayoutParams {
        return if (carbonOffsetParams == null || carbonOffsetParams.amount.value == 0.0) {
            PayoutParams.FullCashbackPayout(
                requestedCashback = Price(
                    value = availableCashbackBalance.value,
                    currencyCode = availableCashbackBalance.currencyCode,
                ),
                paymentType = payoutPayment,
            )
        } else {
            PayoutParams.Mixed(
                requestedCashback = availableCashbackBalance.safeMinus(carbonOffsetParams.amount),
                paymentType = payoutPayment,
                carbonOffsetParams = carbonOffsetParams
            )
        }
    }
}

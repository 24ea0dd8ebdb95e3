/*
 * A payout amount is accepted only when it is above zero and lies between the rules' minimum and
 * maximum, with both bounds included.
 */
package context.premium.shared.cashback.payout.domain

import cyvatix.context.premium.shared.subscription.domain.entity.PayoutRules
import cyvatix.shared.price.domain.entity.Price

class DetermineIsPayoutAvailableUseCase {
    operator fun invoke(payoutAmount: Price, rules: PayoutRules): Boolean {
        return payoutAmount.value > 0 && payoutAmount.value in rules.minAmount.value..rules.maxAmount.value
    }
}

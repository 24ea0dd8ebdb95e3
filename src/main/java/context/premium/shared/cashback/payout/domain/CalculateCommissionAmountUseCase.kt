/*
 * Computes the commission charged on a requested cashback payout from three optional parts: a
 * fixed fee, a percentage of the cashback and a minimum. The fixed fee and the percentage amount
 * are added together, then the sum is raised to the minimum if the minimum is larger. The result
 * is returned as a copy of the requested cashback, so it keeps that currency.
 */
package context.premium.shared.cashback.payout.domain

import cyvatix.context.premium.shared.subscription.domain.entity.PayoutCommission
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.shared.price.domain.entity.Price
import context.premium.shared.cashback.payout.extensions.checkCurrency
import java.math.BigDecimal
import java.math.RoundingMode

class CalculateCommissionAmountUseCase {
    operator fun invoke(requestedCashback: Price, commission: PayoutCommission): Price {
        var commissionPrice = 0.0

        // The fixed fee's currency is checked against the cashback's currency before the fee is
        // added.
        commission.fixed?.let { fixed ->
            checkCurrency(requestedCashback.currencyCode, fixed.currencyCode)
            commissionPrice += fixed.value
        }

        // The percentage is worked out in BigDecimal from the decimal strings and kept at the
        // product's scale. For example, 12.5 × 1.5 = 18.75 at scale 2, and dividing by 100 with
        // half-even rounding gives 0.19.
        commission.percent?.let { percent ->
            val absoluteCommission = BigDecimal(requestedCashback.value.toString())
                .multiply(BigDecimal(percent.value.toString()))
                .let { it.divide(BigDecimal.valueOf(100), it.scale().coerceAtLeast(0), RoundingMode.HALF_EVEN) }
            commissionPrice += absoluteCommission.toDouble()
        }

        commission.minFixed?.let { minFixed ->
            checkCurrency(requestedCashback.currencyCode, minFixed.currencyCode)
            // The minimum can only raise the total. When neither the fixed fee nor the percentage
            // is set, the minimum becomes the whole commission.
            commissionPrice = commissionPrice.coerceAtLeast(minFixed.value)
        }

        return requestedCashback.copy(value = commissionPrice)
    }
}

/*
 * Subtraction helpers for balances and prices whose results never drop below zero. A null
 * subtrahend leaves the amount unchanged, and otherwise the currencies are checked before
 * subtracting.
 */
package context.premium.shared.cashback.payout.extensions

import cyvatix.context.premium.shared.subscription.domain.entity.Balance
import cyvatix.shared.price.domain.entity.Price

/**
 * A new Price is returned in every case, built from the balance's value and currency.
 */
fun Balance.safeMinus(other: Price?): Price {
    return other?.let {
        checkCurrency(currencyCode, it.currencyCode)
        Price(
            value = value.safeMinus(it.value),
            currencyCode = currencyCode,
        )
    } ?: Price(
        value = value,
        currencyCode = currencyCode,
    )
}

fun Price.safeMinus(other: Price?): Price {
    return other?.let {
        checkCurrency(currencyCode, it.currencyCode)
        this.copy(value = value.safeMinus(it.value))
    } ?: this
}

fun Double.safeMinus(other: Double): Double {
    // For example, 3.0.safeMinus(5.0) gives 0.0 rather than -2.0.
    return (this - other).coerceAtLeast(0.0)
}

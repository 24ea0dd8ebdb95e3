package context.premium.shared.cashback.payout.extensions

import cyvatix.shared.price.domain.entity.CurrencyCode

/** Amounts of a payout are only added or subtracted in one currency. */
fun checkCurrency(expected: CurrencyCode, actual: CurrencyCode) {
    require(expected == actual) { "Currency ${actual.value} differs from ${expected.value}" }
}

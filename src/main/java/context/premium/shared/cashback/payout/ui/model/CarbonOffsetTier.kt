/*
 * Maps how much of the available money is currently put toward carbon offset onto seven tiers, in
 * steps of 20% of the available amount.
 */
package context.premium.shared.cashback.payout.ui.model

enum class CarbonOffsetTier {
    ZERO, ONE, TWO, THREE, FOUR, FIVE, MAX;

    companion object {
        fun get(currentMoneyAmount: Double, availableMoneyAmount: Double): CarbonOffsetTier {
            return when {
                // Only exact equality gives MAX, so 0.0 of 0.0 is also MAX. With 10.0 available,
                // 8.5 gives FIVE, 1.9 gives ONE and 0.0 gives ZERO.
                currentMoneyAmount == availableMoneyAmount -> MAX
                currentMoneyAmount >= availableMoneyAmount * 0.8 -> FIVE
                currentMoneyAmount >= availableMoneyAmount * 0.6 -> FOUR
                currentMoneyAmount >= availableMoneyAmount * 0.4 -> THREE
                currentMoneyAmount >= availableMoneyAmount * 0.2 -> TWO
                currentMoneyAmount > 0.0 -> ONE
                else -> ZERO
            }
        }
    }
}

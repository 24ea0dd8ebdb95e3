package cyvatix.context.premium.feature.cashback.payout.domain.entity

/** Why the bank account number of a payout is not accepted. */
enum class AccountNumberValidationError {
    EMPTY,
    INVALID_PREFIX,
    INVALID,
}

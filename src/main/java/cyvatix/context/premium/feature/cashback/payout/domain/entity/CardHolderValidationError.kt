package cyvatix.context.premium.feature.cashback.payout.domain.entity

/** Why the card holder's name of a payout card is not accepted. */
enum class CardHolderValidationError {
    EMPTY,
    INVALID_SYMBOLS,
    INVALID_LENGTH,
}

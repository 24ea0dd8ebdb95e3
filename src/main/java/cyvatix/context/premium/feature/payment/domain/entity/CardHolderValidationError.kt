package cyvatix.context.premium.feature.payment.domain.entity

/** Why the card holder's name is not accepted. */
enum class CardHolderValidationError {
    EMPTY,
    INVALID_SYMBOLS,
    INVALID_LENGTH,
}

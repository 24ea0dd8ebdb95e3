/*
 * Validates the stored card holder name before it is submitted, publishing the first rule that
 * fails through ValidationErrorsRepository and returning the name only when all rules pass.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankcard.holder

import cyvatix.context.premium.feature.cashback.payout.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.bankcard.CardHolderLengthValidator
import cyvatix.shared.validation.bankcard.CardHolderSymbolsValidator

class CheckCardHolderInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val cardHolderName = inputsRepository.cardHolderName

        // Symbols are checked before length, so a name failing both reports INVALID_SYMBOLS, and
        // neither validator ever receives a null or blank value.
        val error = if (cardHolderName.isNullOrBlank()) {
            CardHolderValidationError.EMPTY
        } else if (!CardHolderSymbolsValidator(cardHolderName)) {
            CardHolderValidationError.INVALID_SYMBOLS
        } else if (!CardHolderLengthValidator(cardHolderName)) {
            CardHolderValidationError.INVALID_LENGTH
        } else {
            null
        }

        // Null is emitted on success as well, clearing any card holder error published earlier.
        validationErrorsRepository.emitCardHolderError(error)

        return if (error == null) cardHolderName else null
    }
}

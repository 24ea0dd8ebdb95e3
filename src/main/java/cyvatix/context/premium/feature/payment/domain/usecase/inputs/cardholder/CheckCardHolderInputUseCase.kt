/*
 * Checks the stored card holder name in a fixed order: blank gives EMPTY, then the symbols check
 * gives INVALID_SYMBOLS, then the length check gives INVALID_LENGTH. The error, or null, is
 * emitted to the errors repository, and the name is returned only when no check failed.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardholder

import cyvatix.context.premium.feature.payment.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.bankcard.CardHolderLengthValidator
import cyvatix.shared.validation.bankcard.CardHolderSymbolsValidator

class CheckCardHolderInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val cardHolderName = inputsRepository.cardHolderName

        // Only the first failing check is reported, so a name with both bad symbols and a bad
        // length yields INVALID_SYMBOLS.
        val error = when {
            cardHolderName.isNullOrBlank() -> CardHolderValidationError.EMPTY
            !CardHolderSymbolsValidator(cardHolderName) -> CardHolderValidationError.INVALID_SYMBOLS
            !CardHolderLengthValidator(cardHolderName) -> CardHolderValidationError.INVALID_LENGTH
            else -> null
        }

        validationErrorsRepository.emitCardHolderError(error)

        return if (error == null) cardHolderName else null
    }
}

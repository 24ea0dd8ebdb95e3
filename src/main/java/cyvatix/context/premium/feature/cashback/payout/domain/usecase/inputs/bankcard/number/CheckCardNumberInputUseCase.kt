/*
 * Validates the card number held by the inputs repository: null or blank input yields EMPTY, input
 * that CardNumberValidator rejects yields INVALID, and any other input yields no error.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankcard.number

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.bankcard.CardNumberValidator
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckCardNumberInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {

    operator fun invoke(): String? {
        val cardNumberInput = inputsRepository.getCardNumber()
        val validator = CardNumberValidator
        val error = when {
            // Blank input, such as only spaces, counts as EMPTY and never reaches the validator.
            cardNumberInput.isNullOrBlank() -> ValidationError.EMPTY
            !validator(cardNumberInput) -> ValidationError.INVALID
            else -> null
        }
        // Runs on every call, with null when the input passed, so the repository gets each
        // outcome; the number itself is returned only when no error was found.
        validationErrorsRepository.emitCardNumberError(error)
        return if (error == null) cardNumberInput else null
    }
}

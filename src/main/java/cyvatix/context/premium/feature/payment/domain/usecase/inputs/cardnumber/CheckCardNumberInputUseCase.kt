/*
 * Checks the stored card number: blank input gives EMPTY, and a value rejected by
 * CardNumberValidator gives INVALID. The error, or null, is emitted to the errors repository, and
 * the number is returned only when valid, otherwise null.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardnumber

import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.bankcard.CardNumberValidator
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckCardNumberInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val cardNumber = inputsRepository.cardNumber

        val error = when {
            // Whitespace-only input counts as empty, so CardNumberValidator only sees non-blank
            // text.
            cardNumber.isNullOrBlank() -> ValidationError.EMPTY
            !CardNumberValidator(cardNumber) -> ValidationError.INVALID
            else -> null
        }

        validationErrorsRepository.emitCardNumberError(error)

        return if (error == null) cardNumber else null
    }
}

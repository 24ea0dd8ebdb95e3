/*
 * Checks the stored card security code: blank input gives EMPTY, and a code rejected by
 * CardSecurityCodeValidator gives INVALID. The error, or null, is emitted to the errors
 * repository, and the code is returned only when it passed.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.securitycode

import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.bankcard.CardSecurityCodeValidator
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckSecurityCodeInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val securityCode = inputsRepository.cardSecurityCode

        val error = when {
            // Blank is tested first, so CardSecurityCodeValidator is never called with null or
            // whitespace-only text.
            securityCode.isNullOrBlank() -> ValidationError.EMPTY
            !CardSecurityCodeValidator(securityCode) -> ValidationError.INVALID
            else -> null
        }

        validationErrorsRepository.emitSecurityCodeError(error)

        return if (error == null) securityCode else null
    }
}

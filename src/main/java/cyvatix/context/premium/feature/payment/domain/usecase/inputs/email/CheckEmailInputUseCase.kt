/*
 * Checks the stored email: blank input gives EMPTY, and an address rejected by
 * ContactsUtil.isValidEmail gives INVALID. The error, or null, is emitted to the errors
 * repository.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.email

import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.library.util.ContactsUtil
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckEmailInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val email = inputsRepository.email

        val error = when {
            email.isNullOrBlank() -> ValidationError.EMPTY
            !ContactsUtil.isValidEmail(email) -> ValidationError.INVALID
            else -> null
        }

        validationErrorsRepository.emitEmailError(error)

        // Callers get null for both an empty and an invalid email, and the reason is available
        // only through the emitted error.
        return if (error == null) email else null
    }
}

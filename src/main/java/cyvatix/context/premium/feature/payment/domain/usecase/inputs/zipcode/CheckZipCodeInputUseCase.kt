/*
 * Checks the stored zip code: blank input gives EMPTY, and a value rejected by ZipCodeValidator
 * gives INVALID. The error, or null, is emitted to the errors repository before returning.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.zipcode

import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.ZipCodeValidator
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckZipCodeInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val zipCode = inputsRepository.zipCode

        val error = when {
            zipCode.isNullOrBlank() -> ValidationError.EMPTY
            !ZipCodeValidator(zipCode) -> ValidationError.INVALID
            else -> null
        }

        validationErrorsRepository.emitZipCodeError(error)

        // The stored zip code itself is returned only when it passes, and null covers both failure
        // cases.
        return if (error == null) zipCode else null
    }
}

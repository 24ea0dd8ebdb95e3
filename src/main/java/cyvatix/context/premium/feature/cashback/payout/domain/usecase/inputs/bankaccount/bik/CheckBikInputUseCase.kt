/*
 * Validates the stored BIK, publishes EMPTY, INVALID or null through ValidationErrorsRepository
 * and returns the BIK only when no error was found.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.bik

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.BikValidator

import context.premium.shared.inputs.domain.entity.ValidationError

class CheckBikInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val bik = inputsRepository.bik

        // The branches are tried in order, so BikValidator only runs on a non-null, non-blank
        // value, and a whitespace-only entry reports EMPTY rather than INVALID.
        val error = when {
            bik.isNullOrBlank() -> ValidationError.EMPTY
            !BikValidator(bik) -> ValidationError.INVALID
            else -> null
        }

        validationErrorsRepository.emitBikError(error)

        return if (error == null) bik else null
    }
}

/*
 * Validates the stored corr account number with the same steps as the BIK check: EMPTY for a null
 * or blank value, INVALID when CorrAccountNumberValidator rejects it, and null otherwise.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.corraccountnumber

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.CorrAccountNumberValidator

import context.premium.shared.inputs.domain.entity.ValidationError

class CheckCorrAccountNumberInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val corrAccountNumber = inputsRepository.corrAccountNumber

        val error = when {
            corrAccountNumber.isNullOrBlank() -> ValidationError.EMPTY
            !CorrAccountNumberValidator(corrAccountNumber) -> ValidationError.INVALID
            else -> null
        }

        // Emitting null on success clears any error left by an earlier call, and only then is the
        // value returned, so a null return means the check failed.
        validationErrorsRepository.emitCorrAccountNumberError(error)

        return if (error == null) corrAccountNumber else null
    }
}

/*
 * Requires a non-blank bank name, reports the outcome as a Boolean flag to
 * ValidationErrorsRepository and returns the name only when it passed.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.bankname

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository

class CheckBankNameInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val bankName = inputsRepository.bankName
        val isError = bankName.isNullOrBlank()

        validationErrorsRepository.emitBankNameError(isError)

        // The name is returned as stored, without trimming surrounding spaces.
        return if (!isError) bankName else null
    }
}

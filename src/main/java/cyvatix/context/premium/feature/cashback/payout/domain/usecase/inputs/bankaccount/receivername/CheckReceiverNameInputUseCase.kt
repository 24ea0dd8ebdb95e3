/*
 * Requires a non-blank receiver name, reports a Boolean error flag to ValidationErrorsRepository
 * and returns the name unchanged only when it passed.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.receivername

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository

class CheckReceiverNameInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val receiverName = inputsRepository.receiverName
        // True for null, empty and whitespace-only values such as "   "; no other rule applies to
        // the name.
        val isError = receiverName.isNullOrBlank()

        validationErrorsRepository.emitReceiverNameError(isError)

        return if (!isError) receiverName else null
    }
}

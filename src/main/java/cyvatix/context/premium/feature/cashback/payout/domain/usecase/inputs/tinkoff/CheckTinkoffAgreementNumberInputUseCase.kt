/*
 * Checks the agreement number held by the inputs repository against
 * TinkoffAgreementNumberValidator, reports the outcome as EMPTY, INVALID or null to the validation
 * errors repository, and returns the input only when it passed.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.tinkoff

import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.TinkoffAgreementNumberValidator
import context.premium.shared.inputs.domain.entity.ValidationError

class CheckTinkoffAgreementNumberInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {

    operator fun invoke(): String? {
        val agreementNumberInput = inputsRepository.getTinkoffAgreementNumber()
        val validator = TinkoffAgreementNumberValidator
        val error = when {
            // Null or whitespace-only input is classified as EMPTY before the validator runs, so
            // the validator only ever sees non-blank text.
            agreementNumberInput.isNullOrBlank() -> ValidationError.EMPTY
            !validator(agreementNumberInput) -> ValidationError.INVALID
            else -> null
        }
        // Runs on every call, with null when the input is valid, before the return value is
        // chosen.
        validationErrorsRepository.emitTinkoffAgreementNumberError(error)
        return if (error == null) agreementNumberInput else null
    }
}

/*
 * Validates the stored account number before it is submitted. It reads the value from
 * InputsRepository and finds the first check that fails, in a fixed order. It publishes that
 * result through ValidationErrorsRepository and returns the number only when every check passed.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.accountnumber

import cyvatix.context.premium.feature.cashback.payout.domain.entity.AccountNumberValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.AccountNumberPrefixValidator
import cyvatix.shared.validation.requisites.AccountNumberValidator

class CheckAccountNumberInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke(): String? {
        val accountNumber = inputsRepository.accountNumber
        // The branches run in order and stop at the first failure, so the two validators only ever
        // receive a non-blank string, and a number that fails both reports INVALID_PREFIX.
        val error =
            if (accountNumber.isNullOrBlank()) {
                AccountNumberValidationError.EMPTY
            } else if (!AccountNumberPrefixValidator(accountNumber)) {
                AccountNumberValidationError.INVALID_PREFIX
            } else if (!AccountNumberValidator(accountNumber)) {
                AccountNumberValidationError.INVALID
            } else {
                null
            }

        // Null is emitted on success too, which clears any account-number error published earlier.
        validationErrorsRepository.emitAccountNumberError(error)

        return if (error == null) accountNumber else null
    }
}

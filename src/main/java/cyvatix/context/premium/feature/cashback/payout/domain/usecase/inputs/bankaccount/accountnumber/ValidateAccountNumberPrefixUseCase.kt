/*
 * Checks only the account number prefix and publishes the outcome to the same account-number error
 * that CheckAccountNumberInputUseCase writes, so whichever runs last decides the error shown;
 * nothing is returned.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.accountnumber

import cyvatix.context.premium.feature.cashback.payout.domain.entity.AccountNumberValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.shared.validation.requisites.AccountNumberPrefixValidator

class ValidateAccountNumberPrefixUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
) {
    operator fun invoke() {
        val accountNumber = inputsRepository.accountNumber
        // The prefix is only checked once at least two characters are entered
        val error =
            if (!accountNumber.isNullOrBlank() && accountNumber.length >= 2 && !AccountNumberPrefixValidator(accountNumber)) {
                AccountNumberValidationError.INVALID_PREFIX
            } else {
                null
            }

        // Short or blank input emits null and clears any earlier error, EMPTY included: "4" clears
        // it, while "12" rejected by the prefix validator emits INVALID_PREFIX.
        validationErrorsRepository.emitAccountNumberError(error)
    }
}

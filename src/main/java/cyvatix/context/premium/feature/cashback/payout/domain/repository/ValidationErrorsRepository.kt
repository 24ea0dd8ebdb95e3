/*
 * Declares where each payout requisite field's validation result goes: one method per field,
 * taking a typed error or null, or a flag for the two name fields.
 */
package cyvatix.context.premium.feature.cashback.payout.domain.repository

import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.AccountNumberValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.CardHolderValidationError

/** The payout requisites' input errors; null (or false) clears a field's error. */
interface ValidationErrorsRepository {
    fun emitAccountNumberError(error: AccountNumberValidationError?)
    fun emitBikError(error: ValidationError?)
    fun emitCorrAccountNumberError(error: ValidationError?)
    /**
     * The name fields carry no reason, only whether they are wrong.
     */
    fun emitBankNameError(isError: Boolean)
    fun emitReceiverNameError(isError: Boolean)
    fun emitCardNumberError(error: ValidationError?)
    fun emitCardHolderError(error: CardHolderValidationError?)
    fun emitTinkoffAgreementNumberError(error: ValidationError?)
}

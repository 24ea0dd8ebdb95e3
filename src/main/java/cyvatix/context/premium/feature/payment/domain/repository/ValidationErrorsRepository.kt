/*
 * Declares one error setter per payment field. The card holder has its own error enum, while the
 * other fields share ValidationError. The implementation merges all of them into one observed
 * state.
 */
package cyvatix.context.premium.feature.payment.domain.repository

import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.payment.domain.entity.CardHolderValidationError

/** The payment form's input errors; null clears a field's error. */
interface ValidationErrorsRepository {
    fun emitEmailError(error: ValidationError?)
    fun emitCardNumberError(error: ValidationError?)
    fun emitCardHolderError(error: CardHolderValidationError?)
    fun emitCardExpirationDateError(error: ValidationError?)
    fun emitSecurityCodeError(error: ValidationError?)
    fun emitZipCodeError(error: ValidationError?)
}

/*
 * Keeps the payment form's state in memory. One object holds the raw text of each field, and
 * another holds each field's current validation error. All errors live in a single
 * PaymentInputErrors value inside a MutableStateFlow. Each emit method replaces only its own
 * field, so the other fields' errors stay as they were, and collectors always get the whole new
 * value. Passing null clears that field's error.
 */
package cyvatix.context.premium.feature.payment.data

import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.payment.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The payment form's inputs as typed. */
class InputsRepositoryImpl : InputsRepository {
    /**
     * Each field is null until its first change and then holds the value exactly as it was
     * assigned.
     */
    override var email: String? = null
    override var cardNumber: String? = null
    override var cardHolderName: String? = null
    override var cardExpirationDate: String? = null
    override var cardSecurityCode: String? = null
    override var zipCode: String? = null
}

/** The errors of the payment form's fields; null: none. */
data class PaymentInputErrors(
    val email: ValidationError? = null,
    val cardNumber: ValidationError? = null,
    val cardHolder: CardHolderValidationError? = null,
    val cardExpirationDate: ValidationError? = null,
    val securityCode: ValidationError? = null,
    val zipCode: ValidationError? = null,
)

/**
 * update reruns its copy if another thread changed the value in between, so emits for different
 * fields don't overwrite each other.
 */
class ValidationErrorsRepositoryImpl : ValidationErrorsRepository {
    private val _errors = MutableStateFlow(PaymentInputErrors())
    /**
     * This is a read-only view, so only the emit methods below can change the errors.
     */
    val errors: StateFlow<PaymentInputErrors> = _errors.asStateFlow()

    override fun emitEmailError(error: ValidationError?) = _errors.update { it.copy(email = error) }
    override fun emitCardNumberError(error: ValidationError?) = _errors.update { it.copy(cardNumber = error) }
    override fun emitCardHolderError(error: CardHolderValidationError?) = _errors.update { it.copy(cardHolder = error) }
    override fun emitCardExpirationDateError(error: ValidationError?) = _errors.update { it.copy(cardExpirationDate = error) }
    override fun emitSecurityCodeError(error: ValidationError?) = _errors.update { it.copy(securityCode = error) }
    override fun emitZipCodeError(error: ValidationError?) = _errors.update { it.copy(zipCode = error) }
}

/*
 * Plain in-memory holders for the payout screen's inputs. One keeps the current text of each
 * requisite field; the other keeps one StateFlow per field error. The card number and the
 * agreement number are stored in separate public fields that the interface's getters read back.
 * Errors are written through the emit methods and observed by collecting the flows.
 */
package cyvatix.context.premium.feature.cashback.payout.data

import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.AccountNumberValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** What the payout screen's fields hold, while the screen lives. */
class PayoutInputsRepository : InputsRepository {
    /**
     * Every field starts as null, meaning nothing has been typed yet.
     */
    override var accountNumber: String? = null
    override var bik: String? = null
    override var corrAccountNumber: String? = null
    override var bankName: String? = null
    override var receiverName: String? = null
    override var cardHolderName: String? = null
    /**
     * Not part of InputsRepository; holders of this class write it directly, and getCardNumber
     * reads it back.
     */
    var cardNumberInput: String? = null
    var tinkoffAgreementNumberInput: String? = null

    override fun getCardNumber(): String? = cardNumberInput
    override fun getTinkoffAgreementNumber(): String? = tinkoffAgreementNumberInput
}

/** The payout screen's input errors, each a flow that its field shows. */
class PayoutValidationErrorsRepository : ValidationErrorsRepository {
    /**
     * Each flow holds only the latest error for its field. Setting the same value again emits
     * nothing, because StateFlow skips equal values.
     */
    val accountNumberError = MutableStateFlow<AccountNumberValidationError?>(null)
    val bikError = MutableStateFlow<ValidationError?>(null)
    val corrAccountNumberError = MutableStateFlow<ValidationError?>(null)
    /**
     * The bank name and receiver name errors are bare flags: true marks the field as wrong, false
     * clears it.
     */
    val bankNameError = MutableStateFlow(false)
    val receiverNameError = MutableStateFlow(false)
    val cardNumberError = MutableStateFlow<ValidationError?>(null)
    val cardHolderError = MutableStateFlow<CardHolderValidationError?>(null)
    val tinkoffAgreementNumberError = MutableStateFlow<ValidationError?>(null)

    /**
     * Each emit overwrites its flow's current value, so null clears that field's error and
     * collectors receive the change.
     */
    override fun emitAccountNumberError(error: AccountNumberValidationError?) { accountNumberError.value = error }
    override fun emitBikError(error: ValidationError?) { bikError.value = error }
    override fun emitCorrAccountNumberError(error: ValidationError?) { corrAccountNumberError.value = error }
    override fun emitBankNameError(isError: Boolean) { bankNameError.value = isError }
    override fun emitReceiverNameError(isError: Boolean) { receiverNameError.value = isError }
    override fun emitCardNumberError(error: ValidationError?) { cardNumberError.value = error }
    override fun emitCardHolderError(error: CardHolderValidationError?) { cardHolderError.value = error }
    override fun emitTinkoffAgreementNumberError(error: ValidationError?) { tinkoffAgreementNumberError.value = error }
}

/*
 * Backs the bank-card fields of the payout form. Typed text goes through handleAction into
 * PayoutInputsRepository and clears that field's error in PayoutValidationErrorsRepository. The
 * state combines that repository's two error flows into string resources. The payout view model's
 * checks are built over the same repository types and read the text stored here.
 * BankCardInputsFocusListener outlines the card view while either field has focus.
 */
package cyvatix.context.premium.feature.cashback.payout.ui.view.bankcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.cashback.payout.data.PayoutInputsRepository
import cyvatix.context.premium.feature.cashback.payout.data.PayoutValidationErrorsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.entity.CardHolderValidationError
import cyvatix.library.android.resource.TextModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.cyvatix.core.strings.R

sealed interface BankCardInputsViewAction {
    data class CardNumberTextChanged(val text: String) : BankCardInputsViewAction
    data class CardHolderTextChanged(val text: String) : BankCardInputsViewAction
}

/** The errors that the card's two fields show; null: none. */
data class BankCardInputsViewState(val cardNumberError: TextModel?, val cardHolderError: TextModel?)

/** Keeps what is typed into the card's fields; a field's error shows until it is typed into again. */
class BankCardInputsViewModel(
    private val inputsRepository: PayoutInputsRepository,
    private val validationErrorsRepository: PayoutValidationErrorsRepository,
) : ViewModel() {

    /**
     * Started eagerly with no errors, so the view has a state at once and the errors are collected
     * for as long as the view model lives. combine emits only after both flows have emitted once,
     * and until then the initial state holds.
     */
    val state: StateFlow<BankCardInputsViewState> =
        combine(validationErrorsRepository.cardNumberError, validationErrorsRepository.cardHolderError) { number, holder ->
            BankCardInputsViewState(number?.let(::cardNumberText), holder?.let(::cardHolderText))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, BankCardInputsViewState(null, null))

    fun handleAction(action: BankCardInputsViewAction) {
        when (action) {
            is BankCardInputsViewAction.CardNumberTextChanged -> {
                // Clearing the error on each change keeps an error shown only until the field is
                // typed into.
                inputsRepository.cardNumberInput = action.text
                validationErrorsRepository.emitCardNumberError(null)
            }
            is BankCardInputsViewAction.CardHolderTextChanged -> {
                inputsRepository.cardHolderName = action.text
                validationErrorsRepository.emitCardHolderError(null)
            }
        }
    }

    /**
     * The when has no else branch, so a new error value needs a text here before this compiles;
     * cardHolderText follows the same rule for its three values.
     */
    private fun cardNumberText(error: ValidationError) = TextModel.Res(
        when (error) {
            ValidationError.EMPTY -> R.string.premium_cashback_payout_card_number_empty
            ValidationError.INVALID -> R.string.premium_cashback_payout_card_number_invalid
        }
    )

    private fun cardHolderText(error: CardHolderValidationError) = TextModel.Res(
        when (error) {
            CardHolderValidationError.EMPTY -> R.string.premium_cashback_payout_card_holder_empty
            CardHolderValidationError.INVALID_SYMBOLS -> R.string.premium_cashback_payout_card_holder_invalid_symbols
            CardHolderValidationError.INVALID_LENGTH -> R.string.premium_cashback_payout_card_holder_invalid_length
        }
    )
}

/** Outlines the card while one of its fields has the focus. */
internal class BankCardInputsFocusListener(
    private val editText: android.widget.EditText,
    private val card: BankCardInputsView,
) : android.view.View.OnFocusChangeListener {
    /**
     * The outline stays while this event's field or either card field has focus, and only if this
     * listener's field is enabled; otherwise the stroke width is set to 0.
     */
    override fun onFocusChange(view: android.view.View, hasFocus: Boolean) {
        val focused = hasFocus || card.binding.bankCardNumberEditText.hasFocus() || card.binding.bankCardHolderNameEditText.hasFocus()
        // A disabled field never gets the outline, even while it is focused.
        card.strokeWidth = if (focused && editText.isEnabled) card.resources.getDimensionPixelSize(cyvatix.context.premium.feature.cashback.payout.R.dimen.premium_cashback_payout_card_focus_stroke) else 0
    }
}

/*
 * Drives the cashback payout screen. The view model loads the payout info once and exposes it as a
 * CashbackPayoutViewState flow. It rebuilds the Content state through content() whenever the
 * method or the CO2 choice changes. Actions arrive through handleAction and are dropped unless
 * Content is shown. A payout click validates the payment fields through the input checks, which
 * are built over the shared inputs and errors repositories, then builds PayoutParams, sends them
 * and hands the router a success state made by successState.
 */
package cyvatix.context.premium.feature.cashback.payout.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import context.premium.shared.cashback.payout.domain.CalculateCommissionAmountUseCase
import context.premium.shared.cashback.payout.domain.CreatePayoutParamsUseCase
import context.premium.shared.cashback.payout.domain.DetermineIsPayoutAvailableUseCase
import context.premium.shared.cashback.payout.extensions.safeMinus
import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.cashback.data.CashbackRepository
import cyvatix.context.premium.feature.cashback.data.PayoutInfo
import cyvatix.context.premium.feature.cashback.payout.data.PayoutInputsRepository
import cyvatix.context.premium.feature.cashback.data.PayoutResult
import cyvatix.context.premium.feature.cashback.payout.data.PayoutValidationErrorsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankcard.holder.CheckCardHolderInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankcard.number.CheckCardNumberInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.tinkoff.CheckTinkoffAgreementNumberInputUseCase
import cyvatix.context.premium.feature.cashback.payout.ui.model.PayoutMethodModel
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState
import cyvatix.context.premium.shared.subscription.domain.entity.Balance
import cyvatix.context.premium.shared.subscription.domain.entity.CarbonOffsetParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutPayment
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MassUnit
import cyvatix.shared.price.domain.entity.Price
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Loading is the first state until the info arrives. Nothing in this class leaves Error, because
 * only init loads and handleAction ignores every state but Content.
 */
sealed interface CashbackPayoutViewState {
    object Loading : CashbackPayoutViewState
    object Error : CashbackPayoutViewState

    /**
     * The payout: the balance, the chosen method among [methods] (each with the commission that a
     * payout of [payoutAmount] costs), the CO2 offset if offered and chosen, and whether the
     * payout may be asked for.
     */
    data class Content(
        val info: PayoutInfo,
        val selectedMethod: PayoutMethodModel.Type,
        val isCo2Chosen: Boolean,
        val payoutAmount: Price,
        val commissions: Map<PayoutMethodModel.Type, Price>,
        val isPayoutAvailable: Boolean,
        val isSending: Boolean = false,
        val isFailed: Boolean = false,
    ) : CashbackPayoutViewState
}

sealed interface CashbackPayoutViewAction {
    data class MethodClicked(val type: PayoutMethodModel.Type) : CashbackPayoutViewAction
    data class Co2Toggled(val isChosen: Boolean) : CashbackPayoutViewAction
    data class AgreementNumberChanged(val text: String) : CashbackPayoutViewAction
    /**
     * Acted on only while the payout is available and not already sending; see handleAction.
     */
    object PayoutClicked : CashbackPayoutViewAction
}

/**
 * openPayoutSuccess receives the state that successState builds from the payout result.
 */
interface CashbackPayoutRouter {
    fun back()
    fun openPayoutSuccess(state: CashbackPayoutSuccessViewState)
}

/** Pays the cashback balance out by the chosen method, less the CO2 offset if it is chosen. */
internal class CashbackPayoutViewModel(
    private val repository: CashbackRepository,
    private val router: CashbackPayoutRouter,
    private val inputs: PayoutInputsRepository,
    private val errors: PayoutValidationErrorsRepository,
) : ViewModel() {
    /**
     * Each check reads the typed text from inputs and is given errors, through which the field's
     * error shows. Each returns null when the input is rejected, and payout then stops.
     */
    private val checkCardNumber = CheckCardNumberInputUseCase(inputs, errors)
    private val checkCardHolder = CheckCardHolderInputUseCase(inputs, errors)
    private val checkAgreementNumber = CheckTinkoffAgreementNumberInputUseCase(inputs, errors)
    /**
     * Called as functions: commission for an amount, params for a payout, and availability against
     * the info's rules.
     */
    private val calculateCommission = CalculateCommissionAmountUseCase()
    private val createPayoutParams = CreatePayoutParamsUseCase()
    private val isPayoutAvailable = DetermineIsPayoutAvailableUseCase()

    /**
     * Starts as Loading. Only this class writes it; views read the read-only state below.
     */
    private val _state = MutableStateFlow<CashbackPayoutViewState>(CashbackPayoutViewState.Loading)
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Any failure to load ends in Error, including an empty methods list, because first()
            // throws. Otherwise the first method is selected and CO2 starts unchosen.
            _state.value = try {
                val info = repository.getPayoutInfo()
                content(info, info.methods.first().type, isCo2Chosen = false)
            } catch (e: CancellationException) {
                // Rethrown so that clearing the view model cancels the load instead of turning it
                // into Error.
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Failed to load the cashback payout")
                CashbackPayoutViewState.Error
            }
        }
    }

    fun handleAction(action: CashbackPayoutViewAction) {
        // In Loading or Error every action is ignored, so no payout can start before the info is
        // loaded.
        val content = state.value as? CashbackPayoutViewState.Content ?: return
        when (action) {
            is CashbackPayoutViewAction.MethodClicked -> _state.value = content(content.info, action.type, content.isCo2Chosen)
            is CashbackPayoutViewAction.Co2Toggled -> _state.value = content(content.info, content.selectedMethod, action.isChosen)
            is CashbackPayoutViewAction.AgreementNumberChanged -> {
                // Only stores the text and clears the field's error. The state is unchanged, and
                // the number is checked only at payout.
                inputs.tinkoffAgreementNumberInput = action.text
                errors.emitTinkoffAgreementNumberError(null)
            }
            // isSending blocks a second payout while one is in flight. isPayoutAvailable is the
            // value computed in content.
            CashbackPayoutViewAction.PayoutClicked -> if (content.isPayoutAvailable && !content.isSending) payout(content)
        }
    }

    /**
     * Rebuilds the whole Content from the info and the two choices, so isSending and isFailed fall
     * back to their false defaults.
     */
    private fun content(info: PayoutInfo, method: PayoutMethodModel.Type, isCo2Chosen: Boolean): CashbackPayoutViewState.Content {
        // The offset counts only if one is offered and chosen. Choosing CO2 with no offer leaves
        // isCo2Chosen false in the result.
        val offset = info.carbonOffset?.amount?.takeIf { isCo2Chosen }
        // The balance reduced by the chosen offset through safeMinus. Each method's commission and
        // the availability are computed on this amount, not on the balance.
        val payoutAmount = Balance(info.balance.value, info.balance.currencyCode).safeMinus(offset)
        return CashbackPayoutViewState.Content(
            info = info,
            selectedMethod = method,
            isCo2Chosen = offset != null,
            payoutAmount = payoutAmount,
            commissions = info.methods.associate { it.type to calculateCommission(payoutAmount, it.commission) },
            // The whole balance may go to the CO2 offset; otherwise what is paid out keeps to the bounds.
            isPayoutAvailable = isPayoutAvailable(payoutAmount, info.rules) || (offset != null && payoutAmount.value == 0.0),
        )
    }

    /**
     * Validates, builds and sends the payout. It is called only from handleAction, after its
     * guards.
     */
    private fun payout(content: CashbackPayoutViewState.Content) {
        // Same rule as in content: the offer counts only while it is chosen.
        val offset = content.info.carbonOffset?.takeIf { content.isCo2Chosen }
        // A chosen offset that leaves payoutAmount at 0.0 sends a full offset with no payment
        // details, so no field is checked on this path.
        val params = if (offset != null && content.payoutAmount.value == 0.0) {
            PayoutParams.FullCarbonOffsetPayout(CarbonOffsetParams(offset.amount))
        } else {
            val payment = when (content.selectedMethod) {
                PayoutMethodModel.Type.BANK_CARD -> {
                    // Both fields are checked, so that each shows its own error.
                    val number = checkCardNumber()
                    // Runs even when the number was rejected, so both fields get their errors
                    // before returning.
                    val holder = checkCardHolder()
                    // A rejected field returns before the state is touched, so nothing is sent and
                    // the fields show their errors.
                    if (number == null || holder == null) return
                    PayoutPayment.BankCard(number)
                }
                // A rejected agreement number stops the payout here in the same way.
                PayoutMethodModel.Type.TINKOFF -> PayoutPayment.TinkoffAgreement(checkAgreementNumber() ?: return)
            }
            val balance = content.info.balance
            // The full balance, not payoutAmount, is passed together with the offset and the
            // payment.
            createPayoutParams(Balance(balance.value, balance.currencyCode), offset?.let { CarbonOffsetParams(it.amount) }, payment)
        }
        // Marks the send before launching, so a repeated click sees isSending and is ignored.
        _state.value = content.copy(isSending = true, isFailed = false)
        viewModelScope.launch {
            try {
                // The success screen counts the offset as doubled if either the result or the
                // chosen offer says so.
                router.openPayoutSuccess(successState(repository.payout(params), offset?.isDoubled == true))
                // Restores the state as it was before sending, with isSending false.
                _state.value = content
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "The cashback payout failed")
                // content had isSending false when the payout began, so this copy ends the sending
                // and flags the failure.
                _state.value = content.copy(isFailed = true)
            }
        }
    }

    /**
     * Picks the success screen from the result. No CO2 tonnes gives Regular. With tonnes, zero
     * estimation days gives Full and any other count gives Partial; for example, co2Tonnes 1.5
     * with estimationDays 0 gives Full with 1.5 tonnes.
     */
    private fun successState(result: PayoutResult, isDoubled: Boolean): CashbackPayoutSuccessViewState {
        val co2 = result.co2Tonnes?.let { MeasureMetric(it, MassUnit.TON) }
            ?: return CashbackPayoutSuccessViewState.Regular(result.estimationDate, result.estimationDays)
        return if (result.estimationDays == 0) {
            CashbackPayoutSuccessViewState.WithCo2Payout.Full(result.isCo2Doubled || isDoubled, co2)
        } else {
            CashbackPayoutSuccessViewState.WithCo2Payout.Partial(result.estimationDate, result.estimationDays, result.isCo2Doubled || isDoubled, co2)
        }
    }
}

/** The error text of the agreement number's field. */
internal fun ValidationError.agreementNumberText() = when (this) {
    // The when has no else branch, so a new ValidationError value stops this from compiling until
    // it is given a text.
    ValidationError.EMPTY -> ru.cyvatix.core.strings.R.string.premium_cashback_payout_agreement_empty
    ValidationError.INVALID -> ru.cyvatix.core.strings.R.string.premium_cashback_payout_agreement_invalid
}

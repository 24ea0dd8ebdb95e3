/*
 * Holds the payment form's inputs, checks them and pays for an offer. Change actions only store
 * the latest text in an in-memory inputs repository, and nothing is checked until pay is clicked.
 * Pay then runs every field check. Each check writes its field's error to the errors repository,
 * whose flow is copied into the view state. Only when every check returns a value is the payment
 * use case called, with isLoading set around the call. The result either routes to the success
 * screen or leaves a message in the state.
 */
package cyvatix.context.premium.feature.payment.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.premium.feature.payment.data.InputsRepositoryImpl
import cyvatix.context.premium.feature.payment.data.ValidationErrorsRepositoryImpl
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardexpirationdate.CheckCardExpirationDateInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardholder.CheckCardHolderInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardnumber.CheckCardNumberInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.email.CheckEmailInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.securitycode.CheckSecurityCodeInputUseCase
import cyvatix.context.premium.feature.payment.domain.usecase.inputs.zipcode.CheckZipCodeInputUseCase
import cyvatix.context.premium.feature.payment.domain.validation.CardExpirationDateInterceptor
import cyvatix.context.premium.shared.subscription.domain.entity.CardParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingSettingsUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.PaySubscriptionUseCase
import cyvatix.library.android.resource.TextModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyvatix.core.strings.R
import timber.log.Timber

/** The payment form: every field is checked before the offer is paid for. */
class PremiumPaymentViewModel(
    private val offerId: String?,
    private val router: PremiumPaymentRouter,
    private val paySubscription: PaySubscriptionUseCase,
    private val getLandingSettings: GetLandingSettingsUseCase,
    cardExpirationDateInterceptor: CardExpirationDateInterceptor = CardExpirationDateInterceptor { it },
) : ViewModel() {

    // Both repositories are created per view model, so typed inputs and errors last as long as it
    // does and are not shared with other screens.
    private val inputs = InputsRepositoryImpl()
    private val validationErrors = ValidationErrorsRepositoryImpl()
    // Every check reads the same inputs and writes to the same errors repository, which is what
    // ties typed text to the errors the view shows.
    private val checkEmail = CheckEmailInputUseCase(inputs, validationErrors)
    private val checkCardNumber = CheckCardNumberInputUseCase(inputs, validationErrors)
    private val checkCardHolder = CheckCardHolderInputUseCase(inputs, validationErrors)
    // The interceptor turns the typed expiry month into the month the card is checked against. By
    // default it returns the month unchanged.
    private val checkCardExpirationDate =
        CheckCardExpirationDateInputUseCase(inputs, validationErrors, cardExpirationDateInterceptor)
    private val checkSecurityCode = CheckSecurityCodeInputUseCase(inputs, validationErrors)
    private val checkZipCode = CheckZipCodeInputUseCase(inputs, validationErrors)

    // The errors part mirrors validationErrors. isLoading and message are set only by pay.
    private val _state = MutableStateFlow(PremiumPaymentViewState())
    val state = _state.asStateFlow()

    init {
        // This runs for the view model's whole lifetime. Each new PaymentInputErrors replaces the
        // state's errors and keeps isLoading and message as they are.
        validationErrors.errors.onEach { errors -> _state.update { it.copy(errors = errors) } }.launchIn(viewModelScope)
    }

    fun handleAction(action: PremiumPaymentViewAction) {
        // Change actions only store text and never clear or recompute errors, so an error stays
        // shown until the next pay. The card number is stored with all whitespace removed, so
        // "4242 4242" becomes "42424242".
        when (action) {
            PremiumPaymentViewAction.BackClicked -> router.back()
            is PremiumPaymentViewAction.EmailChanged -> inputs.email = action.value
            is PremiumPaymentViewAction.CardNumberChanged -> inputs.cardNumber = action.value.filterNot(Char::isWhitespace)
            is PremiumPaymentViewAction.CardHolderChanged -> inputs.cardHolderName = action.value
            is PremiumPaymentViewAction.CardExpirationDateChanged -> inputs.cardExpirationDate = action.value
            is PremiumPaymentViewAction.SecurityCodeChanged -> inputs.cardSecurityCode = action.value
            is PremiumPaymentViewAction.ZipCodeChanged -> inputs.zipCode = action.value
            // Taps that arrive while isLoading is set are ignored, so no second payment is
            // launched during one in progress.
            PremiumPaymentViewAction.PayClicked -> if (!state.value.isLoading) viewModelScope.launch { pay() }
        }
    }

    /** Each check shows its field's error; only a form without errors is paid. */
    private suspend fun pay() {
        // All six checks run with none skipped, so every invalid field gets its error in a single
        // pass.
        val email = checkEmail()
        val cardNumber = checkCardNumber()
        val cardHolder = checkCardHolder()
        val expirationDate = checkCardExpirationDate()
        val securityCode = checkSecurityCode()
        val zipCode = checkZipCode()
        // A null result means that field failed its check. Pay then stops without changing
        // isLoading or message.
        if (email == null || cardNumber == null || cardHolder == null || expirationDate == null ||
            securityCode == null || zipCode == null
        ) {
            return
        }
        // The previous failure message is cleared before the new attempt.
        _state.update { it.copy(isLoading = true, message = null) }
        // The featured-offer lookup is evaluated inside the try as part of the payment call's
        // arguments, so a failure of either becomes a PaymentError.
        val result = try {
            paySubscription(
                PayParams(
                    offerId = offerId ?: getLandingSettings().featuredOfferId,
                    card = CardParams(cardNumber, cardHolder, expirationDate, securityCode),
                    email = email,
                    promoCode = null,
                    affiliateMarker = null,
                    countryCode = null,
                    zipCode = zipCode,
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that cancelling the coroutine, for example when
            // viewModelScope ends, is not shown as a payment failure.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Payment failed")
            // An exception with no message gives a PaymentError with an empty message text.
            PayResult.Failure.PaymentError(e.message.orEmpty())
        }
        // Loading ends before any routing or message, whatever the result was.
        _state.update { it.copy(isLoading = false) }
        when (result) {
            is PayResult.Success -> router.openPaymentSuccess(result.paySuccess)
            // An already active subscription also goes to the success screen, but without
            // PaySuccess details.
            PayResult.SubscriptionActive -> router.openPaymentSuccess(null)
            is PayResult.Failure.PaymentError -> _state.update { it.copy(message = TextModel.Raw(result.message)) }
            is PayResult.Failure.InvalidPromoCode -> _state.update { it.copy(message = TextModel.Raw(result.message)) }
            is PayResult.ThreeDSecureVerificationRequired,
            is PayResult.ThreeDSecureV2VerificationRequired,
            -> _state.update { it.copy(message = TextModel.Res(R.string.premium_payment_verification_unavailable)) }
        }
    }
}

/*
 * Shows the card payment form and turns user input into view actions for PremiumPaymentViewModel.
 * Each text field sends its whole text after every change, and the toolbar and pay button send
 * clicks; all checking and paying happens in the view model. The fragment collects the view
 * model's state through launchWhenStarted with the view lifecycle. It maps that state onto the
 * views as per-field error texts, the spinner, the pay button's enabled flag and a failure
 * message. Its one argument, the offer id, arrives as a serialized Arguments bundle.
 */
package cyvatix.context.premium.feature.payment.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.feature.payment.R
import cyvatix.context.premium.feature.payment.databinding.FragmentPremiumPaymentBinding
import cyvatix.context.premium.feature.payment.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.payment.ui.di.PremiumPaymentDependencies
import cyvatix.library.android.resource.get
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.serialization.bundle.toType
import cyvatix.library.viewbinding.viewBinding
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable
import ru.cyvatix.core.strings.R as StringsR

/** The card payment form of an offer. */
class PremiumPaymentFragment : Fragment(R.layout.fragment_premium_payment) {

    /**
     * The binding is built from the fragment's view with the generated bind function.
     */
    private val binding by viewBinding(FragmentPremiumPaymentBinding::bind)

    /**
     * Arguments are parsed once, on first use. NONE skips locking, so this must only be read from
     * one thread. requireArguments throws if the fragment was created without a bundle.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) { requireArguments().toType<Arguments>() }

    /**
     * The view model gets the offer id from the arguments and its collaborators from the
     * PremiumPaymentDependencies found with find.
     */
    private val viewModel: PremiumPaymentViewModel by viewModelInstance {
        val dependencies = find<PremiumPaymentDependencies>()
        PremiumPaymentViewModel(
            args.offerId,
            dependencies.premiumPaymentRouter(),
            dependencies.paySubscriptionUseCase(),
            dependencies.getLandingSettingsUseCase(),
        )
    }

    /**
     * Every listener just forwards an action. The render path is the only place that writes to the
     * views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.handleAction(PremiumPaymentViewAction.BackClicked) }
        // Each field sends its full current text rather than a change, so the view model only has
        // to keep the latest value.
        binding.email.onText { PremiumPaymentViewAction.EmailChanged(it) }
        binding.cardNumber.onText { PremiumPaymentViewAction.CardNumberChanged(it) }
        binding.cardHolder.onText { PremiumPaymentViewAction.CardHolderChanged(it) }
        binding.cardExpirationDate.onText { PremiumPaymentViewAction.CardExpirationDateChanged(it) }
        binding.securityCode.onText { PremiumPaymentViewAction.SecurityCodeChanged(it) }
        binding.zipCode.onText { PremiumPaymentViewAction.ZipCodeChanged(it) }
        binding.payButton.setOnClickListener { viewModel.handleAction(PremiumPaymentViewAction.PayClicked) }
        // Each new state is passed to render while collection runs under the view lifecycle owner.
        viewModel.state.onEach(::render).launchWhenStarted(viewLifecycleOwner)
    }

    /**
     * This attaches a text watcher to the layout's inner EditText and maps each new text to an
     * action through the given lambda.
     */
    private fun TextInputLayout.onText(action: (String) -> PremiumPaymentViewAction) {
        // requireNotNull throws if the layout has no EditText. A null Editable becomes an empty
        // string, so actions never carry null.
        requireNotNull(editText).doAfterTextChanged { viewModel.handleAction(action(it?.toString().orEmpty())) }
    }

    private fun render(state: PremiumPaymentViewState) {
        // A null error gives a null error text, which clears the error shown on the
        // TextInputLayout.
        binding.email.error = state.errors.email?.let(::message)
        binding.cardNumber.error = state.errors.cardNumber?.let(::message)
        // Card holder errors use their own enum, so they need a separate mapping. EMPTY shares the
        // same string as an empty field elsewhere.
        binding.cardHolder.error = state.errors.cardHolder?.let { error ->
            getString(
                when (error) {
                    CardHolderValidationError.EMPTY -> StringsR.string.premium_payment_error_empty
                    CardHolderValidationError.INVALID_SYMBOLS -> StringsR.string.premium_payment_error_card_holder_symbols
                    CardHolderValidationError.INVALID_LENGTH -> StringsR.string.premium_payment_error_card_holder_length
                }
            )
        }
        binding.cardExpirationDate.error = state.errors.cardExpirationDate?.let(::message)
        binding.securityCode.error = state.errors.securityCode?.let(::message)
        binding.zipCode.error = state.errors.zipCode?.let(::message)
        // While loading, the spinner shows and the pay button is disabled.
        binding.spinner.isVisible = state.isLoading
        binding.payButton.isEnabled = !state.isLoading
        // The message view is hidden when the state has no message, and its text is resolved from
        // the TextModel through resources.
        binding.messageTextView.isVisible = state.message != null
        binding.messageTextView.text = state.message?.let(resources::get)
    }

    /**
     * Maps the shared ValidationError to text. Because the when is used as an expression, a new
     * enum value must be mapped here before the code compiles.
     */
    private fun message(error: ValidationError): String = getString(
        when (error) {
            ValidationError.EMPTY -> StringsR.string.premium_payment_error_empty
            ValidationError.INVALID -> StringsR.string.premium_payment_error_invalid
        }
    )

    /**
     * Arguments is Serializable so the offer id can travel in a Bundle. A null offerId makes the
     * view model pay for the featured offer instead.
     */
    @Serializable
    class Arguments(val offerId: String?) {
        // Callers build the fragment's arguments with this, and args reads them back with toType.
        fun asBundle(): Bundle = toBundle()
    }
}

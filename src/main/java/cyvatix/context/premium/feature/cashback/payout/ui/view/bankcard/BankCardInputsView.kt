/*
 * Card that hosts the bank card number and holder name fields and connects them to
 * BankCardInputsViewModel. Each text change is sent to the view model as an action, and the IME
 * done key on either field is forwarded to imeDoneClickListener. Once attached, the view collects
 * the view model state and shows the field errors it contains. The Dagger component and the view
 * model are obtained through property delegates from the dependencies that the provider finds.
 */
package cyvatix.context.premium.feature.cashback.payout.ui.view.bankcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import cyvatix.common.ui.input.text.input
import cyvatix.common.ui.util.input.EmojisInputFilter
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.premium.feature.cashback.payout.databinding.ViewCashbackPayoutBankCardBinding
import cyvatix.context.premium.feature.cashback.payout.ui.di.DaggerBankCardInputsComponent
import cyvatix.library.android.resource.get
import cyvatix.library.android.view.lifecycle.lifecycleOwner
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.dependenciesProvider
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.viewbinding.resources
import com.google.android.material.R
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.onEach

internal class BankCardInputsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Built through nonConfigurationInstance from the dependencies found by the provider; the view
     * model below is taken from this component.
     */
    private val component by nonConfigurationInstance {
        DaggerBankCardInputsComponent.factory().create(
            dependenciesProvider.find()
        )
    }

    private val viewModel: BankCardInputsViewModel by viewModelInstance {
        component.viewModel
    }

    internal val binding = ViewCashbackPayoutBankCardBinding.inflate(LayoutInflater.from(context), this, true)

    var imeDoneClickListener: (() -> Unit)? = null

    init {
        with(binding) {
            bankCardNumberEditText.apply {
                filters += EmojisInputFilter()
                onFocusChangeListener = BankCardInputsFocusListener(this, this@BankCardInputsView)

                // Every edit, including one that empties the field, is sent as
                // CardNumberTextChanged with the text converted by input().
                addTextChangedListener {
                    viewModel.handleAction(
                        BankCardInputsViewAction.CardNumberTextChanged(it.input())
                    )
                }

                // Returning true for the done action consumes it; any other action returns false
                // and keeps its default handling.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        imeDoneClickListener?.invoke()
                        return@setOnEditorActionListener true
                    }
                    false
                }
            }

            bankCardHolderNameEditText.apply {
                filters += EmojisInputFilter()
                onFocusChangeListener = BankCardInputsFocusListener(this, this@BankCardInputsView)

                addTextChangedListener {
                    viewModel.handleAction(
                        BankCardInputsViewAction.CardHolderTextChanged(it.input())
                    )
                }

                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        imeDoneClickListener?.invoke()
                        return@setOnEditorActionListener true
                    }
                    false
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In a layout preview the view model and the dependency lookup are skipped, so only the
        // inflated layout is shown.
        if (isInEditMode) return

        // State updates reach render through launchWhenStarted, tied to the view's lifecycle
        // owner.
        viewModel.state.onEach(::render).launchWhenStarted(lifecycleOwner)
    }

    fun render(viewState: BankCardInputsViewState) {
        // A null error id in the state sets the layout error to null; otherwise the id is resolved
        // to text through the binding's resources.
        binding.bankCardNumberInputLayout.error = viewState.cardNumberError
            ?.let { binding.resources.get(it) }
        binding.bankCardHolderNameInputLayout.error = viewState.cardHolderError
            ?.let { binding.resources.get(it) }
    }
}

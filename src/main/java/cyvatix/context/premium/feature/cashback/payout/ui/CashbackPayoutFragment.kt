/*
 * Runs the cashback payout screen. A view model holds a state that render turns into the balance,
 * the rules, the method list, the requisite fields, the CO2 checkbox and the payout button. User
 * input goes back to the view model as actions: method clicks, the CO2 toggle, agreement number
 * edits, and the payout tap from both the button and the card fields' done key. The one input
 * holder and error holder are shared by the view model and the bank card fields. The agreement
 * field's error is read straight from its flow.
 */
package cyvatix.context.premium.feature.cashback.payout.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.xwray.groupie.GroupieAdapter
import cyvatix.common.ui.input.text.input
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.feature.cashback.data.CashbackRepository
import cyvatix.context.premium.feature.cashback.payout.data.PayoutInputsRepository
import cyvatix.context.premium.feature.cashback.payout.data.PayoutValidationErrorsRepository
import cyvatix.context.premium.feature.cashback.payout.R
import cyvatix.context.premium.feature.cashback.payout.ui.di.BankCardInputsDependencies
import cyvatix.context.premium.feature.cashback.payout.ui.item.PayoutMethodItem
import cyvatix.context.premium.feature.cashback.payout.ui.model.PayoutMethodModel
import cyvatix.context.premium.feature.cashback.payout.ui.view.bankcard.BankCardInputsView
import cyvatix.context.premium.shared.rateutils.getRateInstance
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.dependencies.find
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.format
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import cyvatix.shared.formatter.numerical.format
import cyvatix.shared.measure.unit.MassUnit
import kotlinx.coroutines.flow.onEach
import ru.cyvatix.core.strings.R as StringsR

/**
 * The cashback payout: the balance, the payout methods with their commissions, the card's or the
 * agreement's fields, and the CO2 offset that may take a part. The bank-card fields find their
 * inputs and errors here.
 */
class CashbackPayoutFragment : Fragment(R.layout.fragment_cashback_payout), HasDependenciesProvider {

    /**
     * Found through find on each use, not stored.
     */
    interface Dependencies {
        fun cashbackRepository(): CashbackRepository
        fun cashbackPayoutRouter(): CashbackPayoutRouter
        fun numericalFormatterFactory(): NumericalFormatterFactory
        fun measureFormatterFactory(): MeasureFormatterFactory
    }

    /** The fields' inputs and errors, kept with the screen across configuration changes. */
    private val inputs by nonConfigurationInstance { PayoutInputsRepository() to PayoutValidationErrorsRepository() }

    /**
     * Hands the bank card fields the very instances the view model gets, so what they type and the
     * errors they show are the same objects the view model works with.
     */
    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance {
        add(object : BankCardInputsDependencies {
            override fun inputsRepository() = inputs.first
            override fun validationErrorsRepository() = inputs.second
        })
    }

    /**
     * Both holders go into the view model, so it validates what the card fields wrote and its
     * errors reach those fields.
     */
    private val viewModel: CashbackPayoutViewModel by viewModelInstance {
        CashbackPayoutViewModel(find<Dependencies>().cashbackRepository(), find<Dependencies>().cashbackPayoutRouter(), inputs.first, inputs.second)
    }

    private val adapter = GroupieAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { find<Dependencies>().cashbackPayoutRouter().back() }
        view.findViewById<RecyclerView>(R.id.methodsRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CashbackPayoutFragment.adapter
        }
        // Only PayoutMethodItem instances are put in this adapter, so the cast holds; a click
        // sends that row's method type.
        adapter.setOnItemClickListener { item, _ ->
            viewModel.handleAction(CashbackPayoutViewAction.MethodClicked((item as PayoutMethodItem).model.type))
        }
        // Also fires when render changes isChecked, which render guards against below.
        view.findViewById<CheckBox>(R.id.co2CheckBox).setOnCheckedChangeListener { _, isChecked ->
            viewModel.handleAction(CashbackPayoutViewAction.Co2Toggled(isChecked))
        }
        // Every text change is sent to the view model as it happens.
        view.findViewById<EditText>(R.id.agreementNumberEditText).addTextChangedListener {
            viewModel.handleAction(CashbackPayoutViewAction.AgreementNumberChanged(it.input()))
        }
        // One lambda for both triggers, so the button and the keyboard's done action on the card
        // fields send the same action.
        val payout = { viewModel.handleAction(CashbackPayoutViewAction.PayoutClicked) }
        view.findViewById<BankCardInputsView>(R.id.bankCardInputsView).imeDoneClickListener = payout
        view.findViewById<ActionButton>(R.id.payoutButton).setOnClickListener { payout() }
        viewModel.state.onEach { render(view, it) }.launchWhenStarted(viewLifecycleOwner)
        // Only the agreement number's error is shown here: the error maps to a string resource
        // through agreementNumberText, and null clears the field's error.
        inputs.second.tinkoffAgreementNumberError.onEach { error ->
            view.findViewById<TextInputLayout>(R.id.agreementNumberInputLayout).error = error?.agreementNumberText()?.let(::getString)
        }.launchWhenStarted(viewLifecycleOwner)
    }

    private fun render(view: View, state: CashbackPayoutViewState) {
        // The spinner shows while loading and also over the content while a payout is being sent.
        view.findViewById<ProgressBar>(R.id.spinner).isVisible =
            state is CashbackPayoutViewState.Loading || (state as? CashbackPayoutViewState.Content)?.isSending == true
        view.findViewById<View>(R.id.contentLayout).isVisible = state is CashbackPayoutViewState.Content
        // The error text shows both for a failed load and for a failed payout; after a failed
        // payout the content stays visible under it.
        view.findViewById<TextView>(R.id.errorTextView).isVisible =
            state is CashbackPayoutViewState.Error || (state as? CashbackPayoutViewState.Content)?.isFailed == true
        // Loading and Error leave the content views with their last values, only hidden.
        if (state !is CashbackPayoutViewState.Content) return
        val dependencies = find<Dependencies>()
        val priceFormatter = dependencies.numericalFormatterFactory().getPriceInstance(requireContext(), NumericalToken.Price.REGULAR)
        val info = state.info
        // The balance line shows the state's payoutAmount, not info.balance.
        view.findViewById<TextView>(R.id.balanceTextView).text =
            getString(StringsR.string.premium_cashback_payout_balance_format, priceFormatter.format(state.payoutAmount))
        view.findViewById<TextView>(R.id.rulesTextView).text = getString(
            StringsR.string.premium_cashback_payout_rules_format,
            priceFormatter.format(info.rules.minAmount), priceFormatter.format(info.rules.maxAmount),
        )
        val rateFormatter = dependencies.numericalFormatterFactory().getRateInstance(requireContext())
        // Every method in info gets a row, and commissions must hold each method's type, since
        // getValue throws otherwise. BANK_CARD gets the card icon and title; any other type gets
        // the bank icon and the Tinkoff title.
        adapter.update(info.methods.map { method ->
            PayoutMethodItem(
                PayoutMethodModel(
                    type = method.type,
                    icon = ImageModel.Resource(if (method.type == PayoutMethodModel.Type.BANK_CARD) R.drawable.ic_common_card else R.drawable.ic_common_bank),
                    iconBgColor = ColorModel.Res(R.color.premium_cashback_payout_method_icon_background),
                    title = TextModel.Res(
                        if (method.type == PayoutMethodModel.Type.BANK_CARD) StringsR.string.premium_cashback_payout_method_bank_card
                        else StringsR.string.premium_cashback_payout_method_tinkoff
                    ),
                    isChecked = method.type == state.selectedMethod,
                    commissionAmount = state.commissions.getValue(method.type),
                    commission = method.commission,
                ),
                priceFormatter,
                rateFormatter,
            )
        })
        // The card fields show only for BANK_CARD and the agreement field only for TINKOFF, so at
        // most one requisite form is visible.
        view.findViewById<BankCardInputsView>(R.id.bankCardInputsView).isVisible = state.selectedMethod == PayoutMethodModel.Type.BANK_CARD
        view.findViewById<View>(R.id.agreementNumberInputLayout).isVisible = state.selectedMethod == PayoutMethodModel.Type.TINKOFF
        view.findViewById<CheckBox>(R.id.co2CheckBox).apply {
            val offset = info.carbonOffset
            isVisible = offset != null
            if (offset != null) {
                val tonnes = dependencies.measureFormatterFactory().getInstance(requireContext(), MeasureToken.Mass.TONNES)
                text = getString(StringsR.string.premium_cashback_payout_co2_format, tonnes.format(offset.tonnes, MassUnit.TON), priceFormatter.format(offset.amount))
            }
            // Setting isChecked calls the change listener, which sends Co2Toggled with the value
            // the state already holds; the check means this happens only when the box disagrees
            // with the state.
            if (isChecked != state.isCo2Chosen) isChecked = state.isCo2Chosen
        }
        // The button is disabled while sending, so a second tap cannot start another payout. When
        // payout is unavailable it is disabled too, and the explanation text is shown.
        view.findViewById<ActionButton>(R.id.payoutButton).isEnabled = state.isPayoutAvailable && !state.isSending
        view.findViewById<TextView>(R.id.unavailableTextView).isVisible = !state.isPayoutAvailable
    }
}

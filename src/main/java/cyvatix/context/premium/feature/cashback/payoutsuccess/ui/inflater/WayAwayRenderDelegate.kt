/*
 * Renders the WayAway version of the cashback payout success screen by inflating one of three
 * layouts into a ViewStub, picked by the view state's subtype. render sends Regular, Full and
 * Partial states to private methods. Each of these inflates and binds its layout, wires the close
 * button to the callback and fills in the shared texts. The Full and Partial paths then branch on
 * isDoubled into binding extension functions, which set the icon, title, subtitle and close-button
 * title. Formatters are not cached: each call gets new ones from the injected factories, using the
 * stub's or binding's context.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater

import android.view.ViewStub
import cyvatix.context.premium.feature.cashback.payoutsuccess.R.drawable
import cyvatix.context.premium.feature.cashback.payoutsuccess.R.layout
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessCo2FullWayawayBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessCo2PartialWayawayBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessWayawayBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState.Regular
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState.WithCo2Payout.Full
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState.WithCo2Payout.Partial
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflateLayout
import cyvatix.context.premium.shared.design.R as sharedDesignR
import cyvatix.library.viewbinding.context
import cyvatix.library.viewbinding.resources
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.DateTimeToken.Timestamp
import cyvatix.shared.formatter.date.util.format
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import ru.cyvatix.core.strings.R

/**
 * The three formatter factories are the only state, so one delegate holds no reference to any
 * rendered view and can serve several stubs.
 */
class WayAwayRenderDelegate(
    private val dateTimeFormatterFactory: DateTimeFormatterFactory,
    private val measureFormatterFactory: MeasureFormatterFactory,
    private val numericalFormatterFactory: NumericalFormatterFactory,
) : RenderDelegate {

    private fun renderRegularState(
        stub: ViewStub,
        state: Regular,
        onCloseClicked: () -> Unit
    ) {
        // The day-month formatter shows only the day and month of the estimated payout date; the
        // year is dropped.
        val dateFormatter = dateTimeFormatterFactory.getInstance(stub.context, Timestamp.DAY_MONTH)
        val binding = IncludeCashbackPayoutSuccessWayawayBinding.bind(
            stub.inflateLayout(layout.include_cashback_payout_success_wayaway)
        )
        // The subtitle takes two arguments: the day count, passed in as text, and the formatted
        // date. For example, 5 days gives "5" followed by the date's day-month form.
        binding.subtitleView.text = binding.resources.getString(
            R.string.premium_cashback_payout_success_subtitle_format,
            state.estimationDays.toString(),
            dateFormatter.format(state.estimationDate)
        )
        binding.closeButton.setOnClickListener { onCloseClicked() }
    }

    private fun renderFullCo2Payout(
        stub: ViewStub,
        state: Full,
        onCloseClicked: () -> Unit
    ) {
        val binding = IncludeCashbackPayoutSuccessCo2FullWayawayBinding.bind(
            stub.inflateLayout(layout.include_cashback_payout_success_co2_full_wayaway)
        )
        // The close listener is attached before the isDoubled branch, so both variants share it;
        // the branch methods change only the button's title.
        binding.closeButton.setOnClickListener { onCloseClicked() }
        // isDoubled chooses which set of icon, title and texts fills this layout. Both choices
        // write the same views, so exactly one of them runs.
        if (state.isDoubled) {
            binding.renderFullDoubledCo2PayoutState(state)
        } else {
            binding.renderFullNotDoubledCo2PayoutState(state)
        }
    }

    private fun renderPartialCo2Payout(
        stub: ViewStub,
        state: Partial,
        onCloseClicked: () -> Unit
    ) {
        // The partial layout repeats the regular screen's estimated-date subtitle, and its CO2
        // details go in the separate card views set below.
        val dateFormatter = dateTimeFormatterFactory.getInstance(stub.context, Timestamp.DAY_MONTH)
        val binding = IncludeCashbackPayoutSuccessCo2PartialWayawayBinding.bind(
            stub.inflateLayout(layout.include_cashback_payout_success_co2_partial_wayaway)
        )
        binding.subtitleTextView.text = binding.resources.getString(
            R.string.premium_cashback_payout_success_subtitle_format,
            state.estimationDays.toString(),
            dateFormatter.format(state.estimationDate)
        )
        binding.closeButton.setOnClickListener { onCloseClicked() }
        if (state.isDoubled) {
            binding.renderPartialDoubledCo2PayoutState(state)
        } else {
            binding.renderPartialNotDoubledCo2PayoutState(state)
        }
    }

    override fun render(stub: ViewStub, state: CashbackPayoutSuccessViewState, onCloseClicked: () -> Unit) {
        // Each branch receives the state already smart-cast to its subtype, so the private
        // renderers can read subtype-only fields such as co2Amount and isDoubled.
        when (state) {
            is Regular -> renderRegularState(stub, state, onCloseClicked)
            is Full -> renderFullCo2Payout(stub, state, onCloseClicked)
            is Partial -> renderPartialCo2Payout(stub, state, onCloseClicked)
        }
    }

    /**
     * These are extensions on the binding, so context, resources and the view names resolve
     * against that binding instance.
     */
    fun IncludeCashbackPayoutSuccessCo2FullWayawayBinding.renderFullDoubledCo2PayoutState(state: Full) {
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        val numberFormatter = numericalFormatterFactory.getNumberInstance(context, NumericalToken.Number.REGULAR)
        iconImageView.setImageResource(drawable.ic_premium_cashback_payout_success_co2_x2_wayaway)
        titleTextView.setText(R.string.premium_cashback_payout_success_co2_x2_card_title)
        // The first argument is the CO2 amount formatted in tonnes. The second is co2Amount.value
        // times two, formatted as a plain number with no unit: a value of 1.5 gives 3.
        subtitleTextView.text = resources.getString(
            R.string.premium_cashback_payout_success_full_co2_x2_subtitle,
            co2Formatter.format(state.co2Amount),
            numberFormatter.format(state.co2Amount.value * 2)
        )
        closeButton.setTitle(resources.getString(R.string.premium_cashback_payout_success_close_action_full_co2_x2))
    }

    /**
     * Follows the full doubled variant, but writes to the partial layout's card views and uses the
     * card and partial close-action strings.
     */
    fun IncludeCashbackPayoutSuccessCo2PartialWayawayBinding.renderPartialDoubledCo2PayoutState(state: Partial) {
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        val numberFormatter = numericalFormatterFactory.getNumberInstance(context, NumericalToken.Number.REGULAR)
        cardIconImageView.setImageResource(drawable.ic_premium_cashback_payout_success_co2_x2_wayaway)
        cardTitleTextView.setText(R.string.premium_cashback_payout_success_co2_x2_card_title)
        // The doubling is computed here from co2Amount.value, not read from the state, so the
        // state carries only the base amount.
        cardSubtitleTextView.text = resources.getString(
            R.string.premium_cashback_payout_success_co2_x2_card_subtitle,
            co2Formatter.format(state.co2Amount),
            numberFormatter.format(state.co2Amount.value * 2)
        )
        closeButton.setTitle(resources.getString(R.string.premium_cashback_payout_success_close_action_partial_co2_x2))
    }

    /**
     * The non-doubled variant shows the amount only once, so it needs no number formatter and
     * passes a single format argument.
     */
    fun IncludeCashbackPayoutSuccessCo2PartialWayawayBinding.renderPartialNotDoubledCo2PayoutState(state: Partial) {
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        cardIconImageView.setImageResource(drawable.ic_premium_cashback_payout_success_co2_wayaway)
        cardTitleTextView.setText(R.string.premium_cashback_payout_success_co2_card_title)
        cardSubtitleTextView.text = resources.getString(
            R.string.premium_cashback_payout_success_co2_card_subtitle,
            co2Formatter.format(state.co2Amount)
        )
        closeButton.setTitle(resources.getString(R.string.premium_cashback_payout_success_close_action_partial_co2))
    }

    fun IncludeCashbackPayoutSuccessCo2FullWayawayBinding.renderFullNotDoubledCo2PayoutState(state: Full) {
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        // This icon comes from the shared design resources, not the module's own drawables like
        // the other three variants.
        iconImageView.setImageResource(sharedDesignR.drawable.ic_burd_with_heart_full)
        titleTextView.setText(R.string.premium_cashback_payout_success_full_co2_title)
        subtitleTextView.text = resources.getString(
            R.string.premium_cashback_payout_success_full_co2_subtitle,
            co2Formatter.format(state.co2Amount)
        )
        // Every variant sets its own close-button title, so the button text always matches the
        // branch that ran.
        closeButton.setTitle(resources.getString(R.string.premium_cashback_payout_success_close_action_full_co2))
    }
}

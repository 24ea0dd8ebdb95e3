/*
 * Renders the cashback payout success screen by inflating one of three layouts into the given
 * ViewStub, chosen by the subtype of the view state, then filling in its texts, icon and close
 * button. render dispatches to one method per subtype. The two CO2 methods bind their layout and
 * then split again on isDoubled, handing the same binding to a helper that fills in the
 * variant-specific views. Each method builds its formatters from the injected factories with the
 * current stub or binding context, and no formatter is kept between calls.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater

import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.updateLayoutParams
import cyvatix.context.premium.feature.cashback.payoutsuccess.R as FeatureR
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessCyvatixBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessCo2FullCyvatixBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.databinding.IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflateLayout
import cyvatix.context.premium.shared.design.R as SharedDesignR
import cyvatix.library.viewbinding.context
import cyvatix.library.viewbinding.resources
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.DateTimeToken
import cyvatix.shared.formatter.date.util.format
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalToken
import ru.cyvatix.core.strings.R

/**
 * The three formatter factories are the only state held. They are exposed as public vals but are
 * read only inside the render methods.
 */
internal class CyvatixRenderDelegate(
    val dateTimeFormatterFactory: DateTimeFormatterFactory,
    val measureFormatterFactory: MeasureFormatterFactory,
    val numericalFormatterFactory: NumericalFormatterFactory,
) : RenderDelegate {

    override fun render(
        stub: ViewStub,
        state: CashbackPayoutSuccessViewState,
        onCloseClicked: () -> Unit
    ) {
        // Each branch inflates a different layout into the same stub and wires the close callback
        // itself, so every variant ends up with a working close button.
        when (state) {
            is CashbackPayoutSuccessViewState.Regular -> renderRegularState(stub, state, onCloseClicked)
            is CashbackPayoutSuccessViewState.WithCo2Payout.Full -> renderFullCo2Payout(stub, state, onCloseClicked)
            is CashbackPayoutSuccessViewState.WithCo2Payout.Partial -> renderPartialCo2Payout(
                stub,
                state,
                onCloseClicked
            )
        }
    }

    fun renderRegularState(
        stub: ViewStub,
        state: CashbackPayoutSuccessViewState.Regular,
        onCloseClicked: () -> Unit
    ) {
        // The formatter is built from the stub's context with a day-month-year pattern. It is used
        // only for estimationDate.
        val dateFormatter = dateTimeFormatterFactory.getInstance(stub.context, DateTimeToken.Timestamp.DAY_MONTH_YEAR)

        with(IncludeCashbackPayoutSuccessCyvatixBinding.bind(stub.inflateLayout(FeatureR.layout.include_cashback_payout_success_cyvatix))) {
            // The format string receives two arguments in order: the formatted date, then
            // estimationDays as a raw toString. For example, 5 becomes "5", so the day count is
            // not passed through a locale-aware number formatter.
            subtitleView.text = resources.getString(
                R.string.premium_cashback_payout_success_as_subtitle_format,
                dateFormatter.format(state.estimationDate),
                state.estimationDays.toString()
            )
            closeButton.setOnClickListener { onCloseClicked() }
        }
    }

    fun renderFullCo2Payout(
        stub: ViewStub,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Full,
        onCloseClicked: () -> Unit
    ) {
        // `with` makes the fresh binding the receiver, and `this` is passed to the helpers. This
        // ensures the doubled or plain variant writes into the views that were just inflated.
        with(IncludeCashbackPayoutSuccessCo2FullCyvatixBinding.bind(stub.inflateLayout(FeatureR.layout.include_cashback_payout_success_co2_full_cyvatix))) {
            closeButton.setOnClickListener { onCloseClicked() }

            // The close listener is set before this branch, so both helpers only change the close
            // button's title, not its behaviour.
            if (state.isDoubled) {
                renderFullDoubledCo2PayoutState(this, state)
            } else {
                renderFullNotDoubledCo2PayoutState(this, state)
            }
        }
    }

    fun renderPartialCo2Payout(
        stub: ViewStub,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Partial,
        onCloseClicked: () -> Unit
    ) {
        with(IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding.bind(stub.inflateLayout(FeatureR.layout.include_cashback_payout_success_co2_partial_cyvatix))) {
            // In the partial layout, the title and subtitle are shared by both variants and set
            // here. The helpers fill only the card views. By contrast, in the full layout the
            // helpers set the title themselves.
            titleTextView.text = resources.getString(R.string.premium_cashback_payout_success_as_title)
            subtitleTextView.text = resources.getString(
                R.string.premium_cashback_payout_success_as_subtitle_format_simple,
                state.estimationDays.toString()
            )

            closeButton.setOnClickListener { onCloseClicked() }

            if (state.isDoubled) {
                renderPartialDoubledCo2PayoutState(this, state)
            } else {
                renderPartialNotDoubledCo2PayoutState(this, state)
            }
        }
    }

    /**
     * Shows the CO2 amount twice in the subtitle: once formatted in tonnes, and once multiplied by
     * two and formatted as a plain number without a unit. For example, a value of 1.5 yields a
     * tonnes string for 1.5 and a number string for 3.0.
     */
    fun renderFullDoubledCo2PayoutState(
        binding: IncludeCashbackPayoutSuccessCo2FullCyvatixBinding,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Full
    ) {
        val context = binding.context
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        val numberFormatter = numericalFormatterFactory.getNumberInstance(context, NumericalToken.Number.REGULAR)

        with(binding) {
            iconImageView.setImageResource(FeatureR.drawable.ic_premium_cashback_payout_success_co2_x2)
            // The icon size is reset to wrap_content so the doubled drawable keeps its intrinsic
            // size. The not-doubled variant instead forces a fixed square size on this same view.
            iconImageView.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            titleTextView.setText(R.string.premium_cashback_payout_success_co2_x2_card_title)
            // The second argument is derived from the raw value, not from the formatted tonnes
            // string. Any change to how co2Amount is scaled therefore affects both arguments
            // independently.
            subtitleTextView.text = resources.getString(
                R.string.premium_cashback_payout_success_full_co2_x2_subtitle,
                co2Formatter.format(state.co2Amount),
                numberFormatter.format(state.co2Amount.value * 2),
            )

            closeButton.setTitle(
                resources.getString(R.string.premium_cashback_payout_success_close_action_full_co2_x2)
            )
        }
    }

    /**
     * Shows the CO2 amount once, formatted in tonnes, with no doubled figure. For this reason no
     * number formatter is created here.
     */
    fun renderFullNotDoubledCo2PayoutState(
        binding: IncludeCashbackPayoutSuccessCo2FullCyvatixBinding,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Full
    ) {
        val context = binding.context
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)

        with(binding) {
            iconImageView.setImageResource(SharedDesignR.drawable.ic_co2_panda)
            iconImageView.updateLayoutParams {
                // Width and height read the same dimension resource, so the icon is always square
                // at that size.
                width = resources.getDimensionPixelSize(FeatureR.dimen.premium_cashback_payout_success_full_co2_icon_size)
                height = resources.getDimensionPixelSize(FeatureR.dimen.premium_cashback_payout_success_full_co2_icon_size)
            }

            titleTextView.setText(R.string.premium_cashback_payout_success_full_co2_title)
            subtitleTextView.text = resources.getString(
                R.string.premium_cashback_payout_success_full_co2_subtitle,
                co2Formatter.format(state.co2Amount)
            )

            closeButton.setTitle(
                resources.getString(R.string.premium_cashback_payout_success_close_action_full_co2)
            )
        }
    }

    /**
     * Fills only the card inside the partial layout with the doubled figures, using the same
     * tonnes-plus-doubled-number pair as the full doubled variant. The card icon's layout params
     * are left as the layout defines them.
     */
    fun renderPartialDoubledCo2PayoutState(
        binding: IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Partial
    ) {
        val context = binding.context
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)
        val numberFormatter = numericalFormatterFactory.getNumberInstance(context, NumericalToken.Number.REGULAR)

        with(binding) {
            cardIconImageView.setImageResource(FeatureR.drawable.ic_premium_cashback_payout_success_co2_x2)

            cardTitleTextView.setText(R.string.premium_cashback_payout_success_co2_x2_card_title)
            // The first argument is the formatted tonnes amount and the second is the raw value
            // times two as a plain number. The string resource must accept the arguments in that
            // order.
            cardSubtitleTextView.text = resources.getString(
                R.string.premium_cashback_payout_success_co2_x2_card_subtitle,
                co2Formatter.format(state.co2Amount),
                numberFormatter.format(state.co2Amount.value * 2),
            )

            closeButton.setTitle(
                resources.getString(R.string.premium_cashback_payout_success_close_action_partial_co2_x2)
            )
        }
    }

    /**
     * Fills the card with the single tonnes amount and a tree illustration. The title and subtitle
     * above the card were already set by renderPartialCo2Payout.
     */
    fun renderPartialNotDoubledCo2PayoutState(
        binding: IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding,
        state: CashbackPayoutSuccessViewState.WithCo2Payout.Partial
    ) {
        val context = binding.context
        val co2Formatter = measureFormatterFactory.getInstance(context, MeasureToken.Mass.TONNES)

        with(binding) {
            cardIconImageView.setImageResource(SharedDesignR.drawable.more_co2_trees)

            cardTitleTextView.setText(R.string.premium_cashback_payout_success_co2_card_title)
            cardSubtitleTextView.text = resources.getString(
                R.string.premium_cashback_payout_success_co2_card_subtitle,
                co2Formatter.format(state.co2Amount)
            )

            // The close action title differs from the doubled variant's, but the click behaviour
            // is the one wired in renderPartialCo2Payout.
            closeButton.setTitle(
                resources.getString(R.string.premium_cashback_payout_success_close_action_partial_co2)
            )
        }
    }
}

/*
 * Shows the payout success screen. create stores the state in a field. onViewCreated picks a
 * render delegate by the app type and has it inflate the content stub with that state. Every way
 * out, including a missing state, closes through the router.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.ui

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import cyvatix.context.premium.feature.cashback.payoutsuccess.R
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.CyvatixRenderDelegate
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.RenderDelegate
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater.WayAwayRenderDelegate
import cyvatix.library.dependencies.find
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory

/** Says that the payout was taken: when the money comes, and the CO2 offset made, in the brand's look. */
class CashbackPayoutSuccessFragment : Fragment(R.layout.fragment_cashback_payout_success) {

    /**
     * Found through find in onViewCreated, so the host must provide it by the time the view is
     * created.
     */
    interface Dependencies {
        fun appBuildInfo(): AppBuildInfo
        fun dateTimeFormatterFactory(): DateTimeFormatterFactory
        fun measureFormatterFactory(): MeasureFormatterFactory
        fun numericalFormatterFactory(): NumericalFormatterFactory
        fun cashbackPayoutSuccessRouter(): CashbackPayoutSuccessRouter
    }

    /** The state to show; set by [create], kept while the screen lives. */
    private var state: CashbackPayoutSuccessViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dependencies = find<Dependencies>()
        // The state lives only in a field, not in the arguments, so a fragment that the system
        // recreates has none and closes at once.
        val state = state ?: return dependencies.cashbackPayoutSuccessRouter().close()
        // The delegate fills the stub for the given state, and its close button closes through the
        // same router.
        renderDelegate(dependencies).render(view.findViewById<ViewStub>(R.id.contentStub), state) {
            dependencies.cashbackPayoutSuccessRouter().close()
        }
    }

    companion object {
        fun create(state: CashbackPayoutSuccessViewState) = CashbackPayoutSuccessFragment().also { it.state = state }

        /** WayAway's look for the WayAway app, Cyvatix's for the others. */
        fun renderDelegate(dependencies: Dependencies): RenderDelegate =
            if (dependencies.appBuildInfo().appType == BuildInfo.AppType.WAYAWAY) {
                // Both delegates take the same three formatter factories from the dependencies.
                WayAwayRenderDelegate(dependencies.dateTimeFormatterFactory(), dependencies.measureFormatterFactory(), dependencies.numericalFormatterFactory())
            } else {
                CyvatixRenderDelegate(dependencies.dateTimeFormatterFactory(), dependencies.measureFormatterFactory(), dependencies.numericalFormatterFactory())
            }
    }
}

interface CashbackPayoutSuccessRouter {
    /** Leaves the success and the payout behind it. */
    fun close()
}

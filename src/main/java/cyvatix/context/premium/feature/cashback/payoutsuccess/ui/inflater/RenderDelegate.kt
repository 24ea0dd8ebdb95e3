package cyvatix.context.premium.feature.cashback.payoutsuccess.ui.inflater

import android.view.ViewStub
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessViewState

/** Shows a payout's success in the brand's own layouts (CyvatixRenderDelegate, WayAwayRenderDelegate). */
interface RenderDelegate {
    fun render(stub: ViewStub, state: CashbackPayoutSuccessViewState, onCloseClicked: () -> Unit)
}

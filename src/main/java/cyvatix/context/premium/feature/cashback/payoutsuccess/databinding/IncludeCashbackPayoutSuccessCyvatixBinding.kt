/*
 * Holds the views of the plain success layout, which has no CO2 part: a title, a subtitle and the
 * close button. Each is found once by id in bind.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.feature.cashback.payoutsuccess.R

/** View binding of include_cashback_payout_success_cyvatix. */
class IncludeCashbackPayoutSuccessCyvatixBinding private constructor(
    private val rootView: View,
    val titleTextView: TextView,
    val subtitleView: TextView,
    val closeButton: ActionButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup takes its type from the matching property, so a view of another type under
         * that id fails with a cast error.
         */
        @JvmStatic
        fun bind(view: View) = IncludeCashbackPayoutSuccessCyvatixBinding(
            view,
            view.findViewById(R.id.titleTextView),
            view.findViewById(R.id.subtitleView),
            view.findViewById(R.id.closeButton),
        )
    }
}

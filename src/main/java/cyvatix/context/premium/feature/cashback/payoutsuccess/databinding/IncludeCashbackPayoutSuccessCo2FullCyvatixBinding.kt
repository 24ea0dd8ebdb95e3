/*
 * Holds the views of the full-offset success layout: an icon, a title, a subtitle and the close
 * button. Each is looked up once by id in bind.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.feature.cashback.payoutsuccess.R

/** View binding of include_cashback_payout_success_co2_full_cyvatix. */
class IncludeCashbackPayoutSuccessCo2FullCyvatixBinding private constructor(
    private val rootView: View,
    val iconImageView: ImageView,
    val titleTextView: TextView,
    val subtitleTextView: TextView,
    val closeButton: ActionButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each findViewById call takes its type from the matching property, so a view of another
         * type under that id fails with a cast error.
         */
        @JvmStatic
        fun bind(view: View) = IncludeCashbackPayoutSuccessCo2FullCyvatixBinding(
            view,
            view.findViewById(R.id.iconImageView),
            view.findViewById(R.id.titleTextView),
            view.findViewById(R.id.subtitleTextView),
            view.findViewById(R.id.closeButton),
        )
    }
}

/*
 * Holds the views of the partial-offset success layout: a title and a subtitle, a card made of an
 * icon, a title and a subtitle, and the close button. Each is looked up once by id in bind.
 */
package cyvatix.context.premium.feature.cashback.payoutsuccess.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.feature.cashback.payoutsuccess.R

/** View binding of include_cashback_payout_success_co2_partial_cyvatix. */
class IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding private constructor(
    private val rootView: View,
    val titleTextView: TextView,
    val subtitleTextView: TextView,
    val cardIconImageView: ImageView,
    val cardTitleTextView: TextView,
    val cardSubtitleTextView: TextView,
    val closeButton: ActionButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each findViewById call takes its type from the matching property, so a view of another
         * type under that id fails with a cast error when bind runs.
         */
        @JvmStatic
        fun bind(view: View) = IncludeCashbackPayoutSuccessCo2PartialCyvatixBinding(
            view,
            view.findViewById(R.id.titleTextView),
            view.findViewById(R.id.subtitleTextView),
            view.findViewById(R.id.cardIconImageView),
            view.findViewById(R.id.cardTitleTextView),
            view.findViewById(R.id.cardSubtitleTextView),
            view.findViewById(R.id.closeButton),
        )
    }
}

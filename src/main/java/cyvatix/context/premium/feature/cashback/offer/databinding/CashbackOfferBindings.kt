/*
 * Hand-written view bindings for three items of the offer list. Each bind looks up the item's
 * child views by id in a view that is already inflated and keeps them alongside that view, which
 * getRoot returns. Nothing here inflates a layout, so the caller must supply the inflated view.
 */
package cyvatix.context.premium.feature.cashback.offer.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cyvatix.context.premium.feature.cashback.offer.R

/** View binding of item_cashback_offer_header. */
class ItemCashbackOfferHeaderBinding private constructor(
    private val rootView: View,
    val logoView: ImageView,
    val nameView: TextView,
    val titleView: TextView,
    val subtitleView: TextView,
) : ViewBinding {
    /**
     * The root is exactly the view that was handed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each child is looked up once here, so later reads through the fields do no search.
         */
        @JvmStatic
        fun bind(view: View) = ItemCashbackOfferHeaderBinding(
            view, view.findViewById(R.id.logoView), view.findViewById(R.id.nameView),
            view.findViewById(R.id.titleView), view.findViewById(R.id.subtitleView),
        )
    }
}

/** View binding of item_cashback_offer_waiting_time. */
class ItemCashbackOfferWaitingTimeBinding private constructor(
    private val rootView: View,
    val avgWaitingTimeGroup: View,
    val avgWaitingTimeView: TextView,
    val maxWaitingTimeGroup: View,
    val maxWaitingTimeView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both group fields are typed only as View, so callers can toggle their visibility, while
         * the two time fields are TextViews that take the text.
         */
        @JvmStatic
        fun bind(view: View) = ItemCashbackOfferWaitingTimeBinding(
            view, view.findViewById(R.id.avgWaitingTimeGroup), view.findViewById(R.id.avgWaitingTimeView),
            view.findViewById(R.id.maxWaitingTimeGroup), view.findViewById(R.id.maxWaitingTimeView),
        )
    }
}

/** View binding of item_cashback_offer_description. */
class ItemCashbackOfferDescriptionBinding private constructor(
    private val rootView: View,
    val descriptionView: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Only the description text and the nested list are bound; the list's adapter and layout
         * manager are left to the caller.
         */
        @JvmStatic
        fun bind(view: View) = ItemCashbackOfferDescriptionBinding(
            view, view.findViewById(R.id.descriptionView), view.findViewById(R.id.recyclerView),
        )
    }
}

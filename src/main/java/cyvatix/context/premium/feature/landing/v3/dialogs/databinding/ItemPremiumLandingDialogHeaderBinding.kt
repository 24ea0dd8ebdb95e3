/*
 * Gives typed access to an inflated header item: bind looks up the header's recycler by its id
 * once, so later code reads the field instead of searching the view tree again.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.R

/** View binding of item_premium_landing_dialog_header. */
class ItemPremiumLandingDialogHeaderBinding private constructor(
    private val rootView: View,
    val headerItemsRecycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPremiumLandingDialogHeaderBinding(view, view.findViewById(R.id.headerItemsRecycler))
    }
}

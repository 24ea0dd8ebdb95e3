package cyvatix.context.premium.feature.landing.v3.dialogs.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of item_premium_landing_dialog, whose root is the list of messages. */
class ItemPremiumLandingDialogBinding private constructor(private val rootView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPremiumLandingDialogBinding(view as RecyclerView)
    }
}

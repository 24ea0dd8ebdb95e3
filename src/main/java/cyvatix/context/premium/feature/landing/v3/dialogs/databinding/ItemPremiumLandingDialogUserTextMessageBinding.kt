/*
 * Wraps a user message item whose layout root is itself the text view; bind casts the view it is
 * given, so any other view type throws ClassCastException.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of item_premium_landing_dialog_user_text_message, whose root is the text. */
class ItemPremiumLandingDialogUserTextMessageBinding private constructor(private val rootView: TextView) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPremiumLandingDialogUserTextMessageBinding(view as TextView)
    }
}

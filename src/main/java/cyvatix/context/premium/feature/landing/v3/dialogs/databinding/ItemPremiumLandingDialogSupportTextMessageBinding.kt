/*
 * Gives typed access to an inflated support text message: bind finds the avatar image and the
 * message text by id once and keeps them with the root, which getRoot hands back.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.R

/** View binding of item_premium_landing_dialog_support_text_message. */
class ItemPremiumLandingDialogSupportTextMessageBinding private constructor(
    private val rootView: View,
    val avatarImageView: ImageView,
    val messageTextView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPremiumLandingDialogSupportTextMessageBinding(
            view,
            view.findViewById(R.id.avatarImageView),
            view.findViewById(R.id.messageTextView),
        )
    }
}

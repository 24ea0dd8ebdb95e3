/*
 * Gives typed access to an inflated support sticker message: bind finds the avatar and sticker
 * images by id once, and the sticker item of the dialog page fills them on each bind.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.R

/** View binding of item_premium_landing_dialog_support_sticker_message. */
class ItemPremiumLandingDialogSupportStickerMessageBinding private constructor(
    private val rootView: View,
    val avatarImageView: ImageView,
    val stickerImageView: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPremiumLandingDialogSupportStickerMessageBinding(
            view,
            view.findViewById(R.id.avatarImageView),
            view.findViewById(R.id.stickerImageView),
        )
    }
}

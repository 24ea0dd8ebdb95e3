/*
 * Binds a support text bubble whose look depends on whether it closes a run of messages from one
 * sender. A closing message shows the avatar and gets a square bottom-left corner; other messages
 * hide the avatar but keep its space, and keep all corners rounded. The bubble background is a
 * tinted gradient wrapped in a ShapeableDrawable that is created once per view, and bind only
 * swaps its shape model.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.item

import android.view.View

import androidx.core.view.isInvisible

import cyvatix.common.ui.R
import cyvatix.common.ui.drawable.ShapeableDrawable
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.landing.v3.dialogs.R as DialogsR
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogSupportTextMessageBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogMessage
import cyvatix.library.android.content.resolveDrawable
import cyvatix.library.android.resource.get
import cyvatix.library.viewbinding.context
import cyvatix.library.viewbinding.resources

import com.google.android.material.shape.ShapeAppearanceModel
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

import kotlin.math.roundToInt

class SupportTextMessageItem(
    private val model: DialogMessage.SupportMessage.Text
) : BindableItem<ItemPremiumLandingDialogSupportTextMessageBinding>() {

    override fun isSameAs(other: Item<*>): Boolean {
        return other is SupportTextMessageItem
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is SupportTextMessageItem && model == other.model
    }

    override fun bind(viewBinding: ItemPremiumLandingDialogSupportTextMessageBinding, position: Int) {
        // Both branches set visibility because the view may be recycled from a message with the
        // opposite flag.
        if (model.closingMessage) {
            viewBinding.avatarImageView.isInvisible = false
            viewBinding.avatarImageView.setImageModel(model.avatar)
        } else {
            viewBinding.avatarImageView.isInvisible = true
        }

        viewBinding.messageTextView.text = viewBinding.resources.get(model.content)

        // The cast relies on initializeViewBinding having installed a ShapeableDrawable as this
        // background.
        val messageTextDrawable = viewBinding.messageTextView.background as ShapeableDrawable
        val newShapeAppearance = messageTextDrawable.shapeAppearanceModel.toBuilder()
            .setBottomLeftCornerSize(
                if (model.closingMessage) {
                    0f
                } else {
                    // Restored explicitly because a recycled view may still carry the 0 corner
                    // from an earlier closing message.
                    viewBinding.resources.getDimension(R.dimen.radius_l)
                }
            )
            .build()
        messageTextDrawable.shapeAppearanceModel = newShapeAppearance
    }

    override fun getLayout(): Int = VIEW_TYPE

    override fun initializeViewBinding(view: View): ItemPremiumLandingDialogSupportTextMessageBinding {
        return ItemPremiumLandingDialogSupportTextMessageBinding.bind(view).apply {
            // mutate keeps the alpha change from reaching other users of the same themed drawable;
            // 255 * 0.25 = 63.75, which rounds to 64.
            messageTextView.background = ShapeableDrawable(
                drawable = context.resolveDrawable(R.attr.gradientAccentMore).mutate().apply {
                    // Apply 25% alpha to the gradient drawable
                    alpha = (255 * 0.25f).roundToInt()
                },
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(resources.getDimension(R.dimen.radius_l))
                    .build()
            )
        }
    }

    companion object {
        /**
         * The layout id doubles as the view type that getLayout returns.
         */
        val VIEW_TYPE = DialogsR.layout.item_premium_landing_dialog_support_text_message
    }
}

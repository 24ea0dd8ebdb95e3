/*
 * Groupie items and spacing rules for a dialog page: an image item for each header emoji, items
 * that bind support sticker and user text messages from their models, and two space decoration
 * configs. The header config pads every emoji on both sides, and the messages config asks the
 * adapter for view types to size each gap. Items compare their models by equality in
 * hasSameContentAs, so Groupie skips rebinding identical content.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.item

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.landing.v3.dialogs.R
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogHeaderBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogSupportStickerMessageBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogUserTextMessageBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogMessage
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.get

/** An emoji of a dialog's header. */
class HeaderImageItem(private val image: ImageModel) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_premium_landing_dialog_header_image
    override fun hasSameContentAs(other: Item<*>) = other is HeaderImageItem && other.image == image
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.root as ImageView).setImageModel(image)
    }
}

/** A sticker that support sends; the avatar shows on the closing message only. */
class SupportStickerMessageItem(
    private val model: DialogMessage.SupportMessage.Sticker,
) : BindableItem<ItemPremiumLandingDialogSupportStickerMessageBinding>() {
    override fun getLayout() = R.layout.item_premium_landing_dialog_support_sticker_message
    override fun hasSameContentAs(other: Item<*>) = other is SupportStickerMessageItem && other.model == model
    override fun initializeViewBinding(view: View) = ItemPremiumLandingDialogSupportStickerMessageBinding.bind(view)
    override fun bind(viewBinding: ItemPremiumLandingDialogSupportStickerMessageBinding, position: Int) {
        // isInvisible keeps the avatar's space when it is hidden, so every sticker keeps the same
        // offset whether or not its avatar shows.
        viewBinding.avatarImageView.isInvisible = !model.closingMessage
        // Recycled views may still hold an older image, but the avatar stays invisible, and only
        // closing messages load a new one.
        if (model.closingMessage) viewBinding.avatarImageView.setImageModel(model.avatar)
        viewBinding.stickerImageView.setImageModel(model.image)
    }
}

/** A message of the user, on the other side. */
class UserTextMessageItem(
    private val model: DialogMessage.User.Text,
) : BindableItem<ItemPremiumLandingDialogUserTextMessageBinding>() {
    override fun getLayout() = R.layout.item_premium_landing_dialog_user_text_message
    override fun hasSameContentAs(other: Item<*>) = other is UserTextMessageItem && other.model == model
    override fun initializeViewBinding(view: View) = ItemPremiumLandingDialogUserTextMessageBinding.bind(view)
    override fun bind(viewBinding: ItemPremiumLandingDialogUserTextMessageBinding, position: Int) {
        viewBinding.root.text = viewBinding.root.resources.get(model.content)
    }
}

/** Space between the header's emojis. */
class HeaderSpaceDecoration(private val binding: ItemPremiumLandingDialogHeaderBinding) : SpaceDecoration.Config {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        // The size is read on every call and added to the left and right of each emoji, so two
        // neighbouring emojis end up twice that size apart.
        val space = binding.root.resources.getDimensionPixelSize(R.dimen.material_keyline_0_5x)
        outRect.set(space, 0, space, 0)
    }
}

/** Space between messages: more where the sender changes. */
class MessagesSpaceDecoration(private val recyclerView: RecyclerView) : SpaceDecoration.Config {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        // For a view being removed this is NO_POSITION (-1), which fails position > 0 and gets the
        // larger gap.
        val position = recyclerView.getChildAdapterPosition(view)
        val adapter = recyclerView.adapter ?: return
        // Sender is judged by view type. Example: user, user, support gives position 0 the 2x gap
        // (first item), position 1 the 0.5x gap (same type as above), and position 2 the 2x gap
        // (type changes).
        val sameSenderAsPrevious = position > 0 &&
            adapter.getItemViewType(position) == adapter.getItemViewType(position - 1)
        val space = recyclerView.resources.getDimensionPixelSize(
            if (sameSenderAsPrevious) R.dimen.material_keyline_0_5x else R.dimen.material_keyline_2x
        )
        // Only the top edge is offset, so each gap sits above its message and the first message is
        // pushed down from the list top too.
        outRect.set(0, space, 0, 0)
    }
}

/*
 * Renders one dialog page whose root view is itself a RecyclerView: the header with the dialog's
 * emojis comes first, followed by one item per message, chosen by message kind. The nested adapter
 * is created with the binding, filled on bind and emptied on unbind. The shared view pool is
 * handed down to the header, so its inner list reuses holders too.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.context.premium.feature.landing.v3.dialogs.R
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogBinding
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogMessage
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.DialogModel

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

import kotlin.LazyThreadSafetyMode

class DialogItem(
    private val model: DialogModel,
    private val recycledViewPool: RecyclerView.RecycledViewPool,
) : BindableItem<ItemPremiumLandingDialogBinding>() {

    private val items by lazy(LazyThreadSafetyMode.NONE) {
        buildList<BindableItem<*>> {
            add(DialogHeaderItem(model.emojis, recycledViewPool))
            // Inside the map, the lambda's model is each message and shadows the page model; the
            // when is used as a value, so every DialogMessage kind needs a branch here.
            addAll(model.messages.map { model ->
                when (model) {
                    is DialogMessage.SupportMessage.Sticker -> SupportStickerMessageItem(model)

                    is DialogMessage.SupportMessage.Text -> SupportTextMessageItem(model)

                    is DialogMessage.User.Text -> UserTextMessageItem(model)
                }
            })
        }
    }

    /**
     * All dialog pages share one identity, and equality of the whole model decides whether a
     * rebind is needed.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is DialogItem
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is DialogItem && model == other.model
    }

    override fun bind(viewBinding: ItemPremiumLandingDialogBinding, position: Int) {
        (viewBinding.root.adapter as GroupieAdapter).updateAsync(items)
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemPremiumLandingDialogBinding>) {
        (viewHolder.binding.root.adapter as GroupieAdapter).clear()
        super.unbind(viewHolder)
    }

    override fun getLayout(): Int = R.layout.item_premium_landing_dialog

    override fun initializeViewBinding(view: View): ItemPremiumLandingDialogBinding {
        return ItemPremiumLandingDialogBinding.bind(view).apply {
            root.setRecycledViewPool(recycledViewPool)
            root.adapter = GroupieAdapter()
            root.applyMessagesSpaceDecoration()
        }
    }

    /**
     * Called once per created view from initializeViewBinding; RecyclerView adds up the offsets of
     * every decoration, so calling it on each bind would stack the spacing.
     */
    fun RecyclerView.applyMessagesSpaceDecoration() {
        addItemDecoration(MessagesSpaceDecoration(this).let(::SpaceDecoration))
    }
}

/*
 * Renders a dialog's emoji header as a row that hosts its own nested list, with one
 * HeaderImageItem per emoji in a GroupieAdapter that is installed when the view binding is
 * created. Binding pushes the items into that adapter and unbinding clears it, so a recycled view
 * never keeps another header's emojis.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.context.premium.feature.landing.v3.dialogs.R
import cyvatix.context.premium.feature.landing.v3.dialogs.databinding.ItemPremiumLandingDialogHeaderBinding
import cyvatix.library.android.resource.ImageModel

import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

import kotlin.LazyThreadSafetyMode

class DialogHeaderItem(
    private val emojis: List<ImageModel>,
    private val recycledViewPool: RecyclerView.RecycledViewPool
) : BindableItem<ItemPremiumLandingDialogHeaderBinding>() {

    /**
     * Built on first bind and reused for every later bind of this item; the lazy delegate uses no
     * synchronisation.
     */
    private val items by lazy(LazyThreadSafetyMode.NONE) { emojis.map { HeaderImageItem(it) } }

    /**
     * Any two headers count as the same row, so a change in emojis is reported as a content
     * change, not as a replacement.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is DialogHeaderItem
    }

    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is DialogHeaderItem && emojis == other.emojis
    }

    override fun bind(viewBinding: ItemPremiumLandingDialogHeaderBinding, position: Int) {
        (viewBinding.headerItemsRecycler.adapter as GroupieAdapter).updateAsync(items)
    }

    override fun unbind(viewHolder: GroupieViewHolder<ItemPremiumLandingDialogHeaderBinding>) {
        (viewHolder.binding.headerItemsRecycler.adapter as GroupieAdapter).clear()
        super.unbind(viewHolder)
    }

    override fun getLayout(): Int = VIEW_TYPE

    override fun initializeViewBinding(view: View): ItemPremiumLandingDialogHeaderBinding {
        return ItemPremiumLandingDialogHeaderBinding.bind(view).apply {
            // Sharing the outer pool lets nested recyclers reuse emoji view holders; the adapter
            // set on the next line is the one that bind and unbind cast to.
            headerItemsRecycler.setRecycledViewPool(recycledViewPool)
            headerItemsRecycler.adapter = GroupieAdapter()
            headerItemsRecycler.addItemDecoration(HeaderSpaceDecoration(binding = this).let(::SpaceDecoration))
        }
    }

    companion object {
        val VIEW_TYPE = R.layout.item_premium_landing_dialog_header
    }
}

// Stand-in for the Groupie RecyclerView library (com.xwray.groupie), which no registry here serves
// under the names tried: items that know their layout and bind themselves, and an adapter that
// shows a list of them. Only the members that the app's code calls.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicLong

/** One or more items of a list. */
interface Group {
    val itemCount: Int
    fun getItem(position: Int): Item<*>
}

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    var item: Item<*>? = null
        internal set
    val root: View get() = itemView
}

/** An item of a list: its layout is its view type, and it binds the views that the layout makes. */
abstract class Item<VH : GroupieViewHolder> @JvmOverloads constructor(
    private val id: Long = ID_COUNTER.decrementAndGet(),
) : Group {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: VH, position: Int)
    open fun unbind(viewHolder: VH) {
        viewHolder.item = null
    }

    open fun getId(): Long = id
    open fun getViewType(): Int = getLayout()
    open fun createViewHolder(itemView: View): VH {
        @Suppress("UNCHECKED_CAST")
        return GroupieViewHolder(itemView) as VH
    }

    open fun isSameAs(other: Item<*>): Boolean = getViewType() == other.getViewType() && getId() == other.getId()
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    override val itemCount: Int get() = 1
    override fun getItem(position: Int): Item<*> = this

    companion object {
        private val ID_COUNTER = AtomicLong(0)
    }
}

/** Told when a shown item is clicked. */
fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}

/** Shows the items of its groups in order. */
open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>() {
    private var items: List<Item<*>> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    /** Clicks on the items shown from now on go to [listener]. */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Replaces the items, telling the list what moved, changed, came and went. */
    fun update(groups: Collection<Group>) {
        val newItems = groups.flatMap { group -> (0 until group.itemCount).map(group::getItem) }
        val oldItems = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].isSameAs(oldItems[oldPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].hasSameContentAs(oldItems[oldPosition])
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    /** The same as [update]; the lists here are small enough to compare on the caller's thread. */
    fun updateAsync(groups: List<Group>) = update(groups)

    fun clear() = update(emptyList())

    fun getItem(position: Int): Item<*> = items[position]

    fun getItem(holder: GroupieViewHolder): Item<*>? = holder.item

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun getItemId(position: Int): Long = items[position].getId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
        val item = items.first { it.getViewType() == viewType }
        val view = LayoutInflater.from(parent.context).inflate(item.getLayout(), parent, false)
        return item.createViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = items[position] as Item<GroupieViewHolder>
        holder.item = item
        onItemClickListener?.let { listener -> holder.itemView.setOnClickListener { listener.onItemClick(item, it) } }
        item.bind(holder, position)
    }

    override fun onViewRecycled(holder: GroupieViewHolder) {
        @Suppress("UNCHECKED_CAST")
        (holder.item as? Item<GroupieViewHolder>)?.unbind(holder)
    }
}

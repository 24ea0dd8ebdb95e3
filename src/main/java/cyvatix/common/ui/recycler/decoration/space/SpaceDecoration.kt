/*
 * Sets the space around each list item from a Config, usually a Builder. The Builder holds one
 * space per side plus rules that test the view types of the item and its neighbours. For each item
 * it starts from the per-side spaces, then applies every matching rule in the order added, so a
 * later rule wins on a side they share.
 */
package cyvatix.common.ui.recycler.decoration.space

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

/** Space around a list's items, as its [Config] gives it for each item. */
class SpaceDecoration(private val config: Config) : RecyclerView.ItemDecoration() {

    /** Builds the config: each [Builder.space] sets the space on the sides it names; later ones win. */
    constructor(build: Builder.() -> Unit) : this(Builder().apply(build))

    fun interface Config {
        fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView)
    }

    enum class Side { TOP, LEFT, BOTTOM, RIGHT }

    /** Space of [size] pixels on [sides] of each item whose view types (its own and its neighbours') meet [condition]. */
    class Rule(val sides: Set<Side>, val size: Int, val condition: (ViewTypesCondition.Context) -> Boolean)

    class Builder : Config {
        /**
         * topLeft holds only TOP and bottomRight only BOTTOM; start and end map to LEFT and RIGHT
         * whatever the layout direction.
         */
        val topLeft = setOf(Side.TOP)
        val bottomRight = setOf(Side.BOTTOM)
        val start = setOf(Side.LEFT)
        val end = setOf(Side.RIGHT)

        private val spaces = mutableMapOf<Side, Int>()
        private val rules = mutableListOf<Rule>()

        /**
         * size is a dimension resource id, read only when offsets are computed. The two sets are
         * merged, so passing topLeft and bottomRight sets top and bottom.
         */
        fun space(first: Set<Side>, second: Set<Side>, @DimenRes size: Int) {
            (first + second).forEach { spaces[it] = size }
        }

        fun space(rule: Rule) {
            rules += rule
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView) {
            // A resource id of 0 gives no space instead of being looked up.
            val sizes = Side.values().associateWith { side ->
                spaces[side]?.takeIf { it != 0 }?.let(view.resources::getDimensionPixelSize) ?: 0
            }.toMutableMap()
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            // An item with no adapter position, such as one being removed, gets only the per-side
            // spaces.
            if (rules.isNotEmpty() && adapter != null && position != RecyclerView.NO_POSITION) {
                // Neighbours outside the list are null. For example, at position 0 of 3 items the
                // previous type is null and the next is the type at 1.
                fun viewType(at: Int) = at.takeIf { it in 0 until adapter.itemCount }?.let(adapter::getItemViewType)
                val context = ViewTypesCondition.Context(adapter.getItemViewType(position), viewType(position - 1), viewType(position + 1))
                // Rule sizes are pixels used as they are, unlike the resource ids given to the
                // other space overload.
                rules.filter { it.condition(context) }.forEach { rule -> rule.sides.forEach { sizes[it] = rule.size } }
            }
            // Rect.set takes left, top, right, bottom in that order.
            outRect.set(sizes.getValue(Side.LEFT), sizes.getValue(Side.TOP), sizes.getValue(Side.RIGHT), sizes.getValue(Side.BOTTOM))
        }
    }

    /**
     * Only delegates; the RecyclerView.State is not passed on.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        config.getItemOffsets(outRect, view, parent)
}

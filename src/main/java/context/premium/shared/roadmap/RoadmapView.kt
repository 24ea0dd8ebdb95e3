/*
 * A RecyclerView that shows a roadmap as groups of models. Each model is shown as a point item
 * followed by its value items. Assigning elements flattens the nested list into Groupie items
 * tagged with their group index and passes them to the adapter asynchronously. While drawing, the
 * decoration reads those indexes back from the visible children and paints one vertical gradient
 * line along the left edge for each visible group. The init block installs the GroupieAdapter that
 * elements later casts back.
 */
package context.premium.shared.roadmap

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.graphics.drawable.updateBounds
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.getDrawable
import cyvatix.common.ui.util.getSize
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import context.premium.shared.roadmap.item.PointItem
import context.premium.shared.roadmap.item.RoadmapItem
import context.premium.shared.roadmap.item.ValueItem
import context.premium.shared.roadmap.model.RoadmapModel

class RoadmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // lineDecorator is a getter that builds a new object, so each view gets its own decoration
        // instance.
        addItemDecoration(lineDecorator)
        adapter = GroupieAdapter()
        layoutManager = LinearLayoutManager(context)
    }

    companion object {
        val POINT_ITEM_VIEW_TYPE: Int get() = PointItem.VIEW_TYPE
        val VALUE_ITEM_VIEW_TYPE: Int get() = ValueItem.VIEW_TYPE

        // Draws a line from the first item of each group down to the first item of the next group
        private val lineDecorator get() = object : ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
                // If the adapter is not a GroupieAdapter, every holder falls under the null key
                // and forms a single group.
                val adapter = parent.adapter as? GroupieAdapter
                val layoutManager = parent.layoutManager ?: error("Required value was null.")

                (0 until layoutManager.childCount)
                    .asSequence()
                    .mapNotNull(layoutManager::getChildAt)
                    .map(parent::getChildViewHolder)
                    .filterIsInstance<GroupieViewHolder>()
                    .groupBy { (adapter?.getItem(it) as? RoadmapItem)?.groupIndex }
                    .values
                    .windowed(2, step = 1, partialWindows = true)
                    .forEach { viewHolders ->
                        val firstHolder = viewHolders.first()
                        // groupBy keeps the order of first appearance, and the last window holds
                        // only one group. For visible groups 0, 1 and 2 the windows are [0,1],
                        // [1,2] and [2], so the last line ends at the bottom of that group's last
                        // visible child.
                        val secondHolder = viewHolders.getOrNull(1)

                        // mutate() gives this drawable its own state, so setting its bounds does
                        // not change other drawables loaded from the same resource.
                        c.drawLine(
                            startHolder = firstHolder.first(),
                            lineBottomBound = secondHolder?.firstOrNull()?.itemView?.top
                                ?: firstHolder.last().itemView.bottom,
                            drawable = parent
                                .getDrawable(R.drawable.roadmap_line_gradient)
                                .mutate(),
                            lineWidth = parent.getSize(R.dimen.roadmap_line_width)
                        )
                    }
            }

            private fun Canvas.drawLine(
                startHolder: GroupieViewHolder,
                lineBottomBound: Int,
                drawable: Drawable,
                lineWidth: Int
            ) {
                // The line starts at the top of the group's first visible child and spans from x =
                // 0 to lineWidth.
                val lineTopBound = startHolder.itemView.top

                drawable.updateBounds(
                    left = 0,
                    top = lineTopBound,
                    right = lineWidth,
                    bottom = lineBottomBound
                )

                drawable.draw(this)
            }
        }

        /**
         * The outer list index becomes the groupIndex, so [[a],[b,c]] tags a's items with 0 and
         * the items of b and c with 1. Each model contributes its PointItem first, then one
         * ValueItem per value.
         */
        fun List<List<RoadmapModel>>.mapToItems(): List<Group> =
            flatMapIndexed { index: Int, roadmapModels: List<RoadmapModel> ->
                roadmapModels.flatMap { model ->
                    buildList<Group> {
                        add(
                            PointItem(
                                model.title,
                                model.description,
                                model.sign,
                                index
                            )
                        )
                        addAll(model.values.map { ValueItem(it, index) })
                    }
                }
            }
    }

    var elements: List<List<RoadmapModel>> = listOf()
        set(value) {
            // The field is stored first, then the adapter receives the flattened items; the cast
            // relies on the adapter set in init.
            field = value
            (adapter as GroupieAdapter).updateAsync(value.mapToItems())
        }
}

package cyvatix.common.ui.recycler.decoration.space

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Space around a list's items, as its [Config] gives it for each item. */
class SpaceDecoration(private val config: Config) : RecyclerView.ItemDecoration() {

    /** Builds the config: each [Builder.space] sets the space on the sides it names; later ones win. */
    constructor(build: Builder.() -> Unit) : this(Builder().apply(build))

    fun interface Config {
        fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView)
    }

    enum class Side { TOP, LEFT, BOTTOM, RIGHT }

    class Builder : Config {
        val topLeft = setOf(Side.TOP)
        val bottomRight = setOf(Side.BOTTOM)
        val start = setOf(Side.LEFT)
        val end = setOf(Side.RIGHT)

        private val spaces = mutableMapOf<Side, Int>()

        fun space(first: Set<Side>, second: Set<Side>, @DimenRes size: Int) {
            (first + second).forEach { spaces[it] = size }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView) {
            fun px(side: Side) = spaces[side]?.takeIf { it != 0 }?.let(view.resources::getDimensionPixelSize) ?: 0
            outRect.set(px(Side.LEFT), px(Side.TOP), px(Side.RIGHT), px(Side.BOTTOM))
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        config.getItemOffsets(outRect, view, parent)
}

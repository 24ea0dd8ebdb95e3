package cyvatix.library.smartrender

/** How much of an item is on screen, as fractions of its width and height. */
data class Percentage(val width: Double, val height: Double) : Comparable<Percentage> {

    /** The side that falls shorter decides: an item is visible enough only when both sides are. */
    override fun compareTo(other: Percentage): Int = minOf(width - other.width, height - other.height).compareTo(0.0)

    companion object {
        val MIN = Percentage(0.0, 0.0)
        val MAX = Percentage(1.0, 1.0)
    }
}

data class VisibleItem<ItemId>(val position: Int, val itemId: ItemId)

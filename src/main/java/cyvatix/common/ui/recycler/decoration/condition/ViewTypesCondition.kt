package cyvatix.common.ui.recycler.decoration.condition

/** What a list's spacing rule is asked about: an item's view type and those of its neighbours. */
object ViewTypesCondition {
    data class Context(val viewType: Int, val previousViewType: Int?, val nextViewType: Int?)
}

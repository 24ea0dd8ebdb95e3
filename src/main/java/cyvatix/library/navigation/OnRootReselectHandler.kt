package cyvatix.library.navigation

/** A tab's root screen that reacts when its tab is selected again. */
interface OnRootReselectHandler {
    fun onReselect()
}

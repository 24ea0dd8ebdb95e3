package cyvatix.library.navigation

/** A screen that handles back itself: true when it did. */
interface BackPressable {
    fun onBackPressed(): Boolean
}

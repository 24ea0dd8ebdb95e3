package cyvatix.library.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * One bottom tab of the main screen: its item and the root screen shown under it.
 */
interface Tab {
    /** The tag that the tab's root screen is kept under. */
    val fragmentTag: String

    @get:DrawableRes
    val iconRes: Int

    @get:StringRes
    val labelRes: Int

    fun createRootFragment(): Fragment
}

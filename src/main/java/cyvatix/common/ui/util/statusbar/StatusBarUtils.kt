package cyvatix.common.ui.util.statusbar

import android.content.res.Resources
import android.view.View

object StatusBarUtils {

    /** Moves the view's content below the status bar, which a full-screen window draws under. */
    fun addStatusBarPaddingToView(view: View) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + getStatusBarHeight(view.resources),
            view.paddingRight,
            view.paddingBottom,
        )
    }

    private fun getStatusBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

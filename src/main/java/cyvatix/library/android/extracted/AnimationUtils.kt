package cyvatix.library.android.extracted

import android.view.View

object AnimationUtils {

    private const val CROSSFADE_DURATION = 200L

    /** Fades [viewToHide] out (then gone) and [viewToShow] in; a view already in its end state stays. */
    @JvmStatic
    fun crossfadeViews(viewToHide: View, viewToShow: View) {
        if (viewToShow.visibility != View.VISIBLE) {
            viewToShow.alpha = 0f
            viewToShow.visibility = View.VISIBLE
        }
        viewToShow.animate().alpha(1f).setDuration(CROSSFADE_DURATION).withEndAction(null)
        if (viewToHide.visibility == View.VISIBLE) {
            viewToHide.animate().alpha(0f).setDuration(CROSSFADE_DURATION)
                .withEndAction { viewToHide.visibility = View.GONE }
        }
    }
}

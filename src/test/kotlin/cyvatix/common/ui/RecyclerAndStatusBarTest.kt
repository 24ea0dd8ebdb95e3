/*
 * Robolectric tests for the recycler scroll listeners, the decoration-with-margins measurement and
 * the status bar decorator. The first test builds a 300-pixel-tall list of 20 rows, each 100 tall
 * with a top margin of 4 and a decoration offset of 8, and then scrolls it. The second swaps
 * fragments in a container and reads the light-status-bar bit on the decor view.
 */
package cyvatix.common.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.recyclerview.OnFullyVisibleRangeChangeListener
import cyvatix.common.ui.util.recyclerview.OnVisibleRangeChangeListener
import cyvatix.common.ui.util.recyclerview.getDecorationRectWithMarginsOf
import cyvatix.common.ui.util.statusbar.StatusBarDecoration
import cyvatix.common.ui.util.statusbar.StatusBarDecorator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecyclerAndStatusBarTest {

    private val activity = Robolectric.setupActivity(FragmentActivity::class.java)

    /**
     * Declares a dark status bar through StatusBarDecoration, while PlainFragment declares nothing
     * and gets the light default.
     */
    class DarkFragment : Fragment(), StatusBarDecoration {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?) = FrameLayout(inflater.context)
        override fun isLightStatusBar() = false
    }

    class PlainFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: android.os.Bundle?) = FrameLayout(inflater.context)
    }

    @Test
    fun `visible range is reported on change only, fully visible on every scroll, margins add to insets`() {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 100).apply { topMargin = 4 } }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun getItemCount() = 20
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(0, 8, 0, 0)
            })
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 100, 300) })
        // Lets the first layout finish before the listeners are added, so only the scrolls below
        // report ranges.
        ShadowLooper.idleMainLooper()
        val ranges = mutableListOf<IntRange?>()
        val fullRanges = mutableListOf<IntRange?>()
        list.addOnScrollListener(OnVisibleRangeChangeListener { ranges += it })
        list.addOnScrollListener(OnFullyVisibleRangeChangeListener { fullRanges += it })
        // Each row takes 112 pixels (100 + 4 + 8), so after a scroll of 1 the rows span -1..111,
        // 111..223 and 223..335 in the 300-pixel list: rows 0 to 2 are visible, and only row 1 is
        // fully visible.
        list.scrollBy(0, 1)
        list.scrollBy(0, 1)
        // The visible range is still 0..2 after the second scroll, so it is reported once, while
        // the fully visible range is reported on each scroll even when it does not change.
        assertEquals(listOf(0..2), ranges)
        assertEquals(listOf(1..1, 1..1), fullRanges)
        // The decoration offset of 8 plus the top margin of 4 gives 12.
        assertEquals(12, list.getDecorationRectWithMarginsOf(list.getChildAt(0), Rect()).top)
    }

    @Test
    fun `status bar follows the top fragment's decoration`() {
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val decorator = StatusBarDecorator(activity)
        val decorView = activity.window.decorView

        // commitNow applies each transaction at once, so the flag is up to date when the next line
        // reads it.
        activity.supportFragmentManager.beginTransaction().add(container.id, PlainFragment()).commitNow()
        // A fragment without StatusBarDecoration leaves the light status bar bit set.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        val dark = DarkFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, dark).commitNow()
        // With DarkFragment on top, the bit is cleared.
        assertEquals(0, decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // Registers PlainFragment as having a dark background, so after DarkFragment is removed
        // the plain fragment left on top keeps the bit cleared.
        decorator.addDarkBackgroundFragment(PlainFragment::class)
        activity.supportFragmentManager.beginTransaction().remove(dark).commitNow()
        assertEquals(0, decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}

/*
 * Robolectric tests for the shared widgets: paragraph spacing in the text view, the badge counter,
 * bar chart column heights and segment labels, the expandable layout's states, and the floating
 * action panel built from a menu. Each test creates its widget on an activity made per test
 * instance, drives it through its public setters and checks the resulting text, visibility, sizes
 * or recorded callbacks. The last test subclasses Canvas and TextPaint to record draw positions
 * and to fix the width of text.
 */
package cyvatix.common.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.text.CyvatixTextView
import cyvatix.common.ui.widget.badge.Badge
import cyvatix.common.ui.widget.barchart.BarChartColumnItem
import cyvatix.common.ui.widget.barchart.BarChartSegmentDividerDecoration
import cyvatix.common.ui.widget.barchart.BarchartColumnAdapter
import cyvatix.common.ui.widget.barchart.databinding.ItemBarchartColumnBinding
import cyvatix.common.ui.widget.expandablelayout.ExpandableLayout
import cyvatix.common.ui.widget.fap.FloatingActionPanelMenuPresenter
import cyvatix.common.ui.widget.fap.FloatingActionPanelMenuView
import android.view.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonWidgetsTest {

    private val activity = Robolectric.setupActivity(AppCompatActivity::class.java)

    @Test
    fun `text view spaces paragraphs and gives them back unspaced`() {
        val view = CyvatixTextView(activity)
        view.paragraphSpacing = 8
        view.text = "a\nb\nc"
        // With spacing set, each newline between paragraphs is doubled, and
        // getTextWithoutParagraphSpacing removes the added ones.
        assertEquals("a\n\nb\n\nc", view.text.toString())
        assertEquals("a\nb\nc", view.getTextWithoutParagraphSpacing().toString())
        view.text = "a\n"
        // A trailing newline starts no new paragraph, so it is not doubled.
        assertEquals("a\n", view.text.toString())
        view.text = "a\nb"
        view.paragraphSpacing = 0
        // Setting the spacing to 0 removes the extra newlines from text already shown.
        assertEquals("a\nb", view.text.toString())
        view.text = "a\nb"
        assertEquals("a\nb", view.text.toString())
    }

    @Test
    fun `badge hides without a count and caps a large one`() {
        val badge = Badge(activity, null)
        badge.counter = 0
        // A count of zero hides the badge, and so does the negative count below.
        assertEquals(View.GONE, badge.visibility)
        badge.counter = 5
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("5", badge.text.toString())
        badge.counter = 12
        // A count of 12 is capped to "9+".
        assertEquals("9+", badge.text.toString())
        badge.counter = -1
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun `bar columns scale with their value, unknown and offset columns get their own heights`() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }
        val adapter = BarchartColumnAdapter(24, 200, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0)
        adapter.items = listOf(
            BarChartColumnItem("1", 0.35f, "1", false),
            BarChartColumnItem("2", 0.004f, "2", false),
            BarChartColumnItem("NO_ID", 0.5f, "", false),
            BarChartColumnItem("3", 0f, "3", true),
        )
        // Each position gets a fresh holder that is bound directly with no layout pass, so the
        // heights are read from the layout params exactly as the adapter set them.
        val heights = adapter.items.indices.map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
        }.map { ItemBarchartColumnBinding.bind(it) }
        // 0.35 of the 200 gives 70, while 0.004 gives less than 1 and is raised to 5. The NO_ID
        // column gets 1, and the unknown-price column gets 5 even though its value is 0.
        assertEquals(listOf(70, 5, 1, 5), heights.map { it.columnValueView.layoutParams.height })
        assertEquals("?", heights[3].unknownPriceTextView.text.toString())
        assertEquals(View.VISIBLE, heights[3].unknownPriceTextView.visibility)
        assertEquals(View.GONE, heights[0].unknownPriceTextView.visibility)
        assertEquals(32, adapter.getViewWidth())
    }

    @Test
    fun `expandable layout starts collapsed, expands with an animation and collapses to gone`() {
        val layout = ExpandableLayout(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(layout) })
        val fractions = mutableListOf<Float>()
        layout.onExpansionChangeListener = { fractions += it }
        // A new layout starts collapsed.
        assertEquals(ExpandableLayout.State.COLLAPSED, layout.state)

        layout.setExpanded(true, false)
        assertEquals(ExpandableLayout.State.EXPANDED, layout.state)
        // Expanding without animation jumps straight to EXPANDED and reports a fraction of 1 once.
        assertEquals(listOf(1f), fractions)
        layout.setExpanded(false, false)
        // Collapsing without animation hides the view with GONE.
        assertEquals(View.GONE, layout.visibility)

        layout.expand()
        assertEquals(ExpandableLayout.State.EXPANDING, layout.state)
        // A second expand comes while EXPANDING is already under way, and the looper then runs for
        // 400 ms so the animation can finish.
        layout.expand()
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(ExpandableLayout.State.EXPANDED, layout.state)
        assertEquals(View.VISIBLE, layout.visibility)

        // Setting the state without animation stops a running animation.
        layout.collapse()
        layout.setExpanded(true, false)
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(ExpandableLayout.State.EXPANDED, layout.state)
        assertEquals(View.VISIBLE, layout.visibility)
    }

    @Test
    fun `action panel shows a text item per menu item and taps go through the menu`() {
        val menu = MenuBuilder(activity)
        menu.add("Share")
        menu.add("Delete").isEnabled = false
        val tapped = mutableListOf<CharSequence>()
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = tapped.add(item.title!!)
            override fun onMenuModeChange(menu: MenuBuilder) = Unit
        })
        val presenter = FloatingActionPanelMenuPresenter(0, null, null, null)
        menu.addMenuPresenter(presenter, activity)
        // The panel comes from the presenter attached to the menu, and buildMenuView fills it with
        // one TextView per menu item.
        val panel = presenter.getMenuView(null) as FloatingActionPanelMenuView
        panel.buildMenuView()

        assertEquals(listOf("Share", "Delete"), (0 until panel.childCount).map { (panel.getChildAt(it) as TextView).text.toString() })
        assertTrue(panel.getChildAt(0).isEnabled)
        // Each item's enabled state carries over to its view.
        assertFalse(panel.getChildAt(1).isEnabled)
        // A tap goes through the menu's callback, which records the item title.
        panel.getChildAt(0).performClick()
        assertEquals(listOf<CharSequence>("Share"), tapped)
    }

    @Test
    fun `the first segment's label sticks left and is pushed off by the next segment`() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }
        val adapter = BarchartColumnAdapter(24, 200, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0)
        // Four columns, with the segment map below starting "May" at position 0 and "June" at
        // position 2.
        adapter.items = (1..4).map { BarChartColumnItem("$it", 0.5f, "$it", false) }
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 300)
        val segments = mapOf(0 to "May", 2 to "June")
        val decoration = BarChartSegmentDividerDecoration(activity, object : BarChartSegmentDividerDecoration.DataProvider {
            override fun getSegmentName(adapterPosition: Int) = segments[adapterPosition]
            override fun findNextSegmentStartPosition(currentPosition: Int) = segments.keys.firstOrNull { it > currentPosition }
        }, object : TextPaint() {
            override fun measureText(text: String) = 80f
        })
        val lines = mutableListOf<Float>()
        // The canvas records the x of each line drawn and ignores text.
        decoration.onDraw(object : Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                lines += startX
            }
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) = Unit
        }, list, RecyclerView.State())

        // Line 1 + label space 4 on each side + text 80 = 89, next segment's row at x 68: 68 - 89.
        assertEquals(68f, list.getChildAt(2).x)
        assertEquals(listOf(-21f, 68f), lines)
    }
}

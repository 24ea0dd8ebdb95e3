/*
 * Lays out a RecyclerView under Robolectric with the preview layout manager and the outer spacing
 * decoration, then checks the column bounds and each child's decoration offsets. The Items adapter
 * supplies views of a fixed minimum height, with view types taken from the list it is given.
 */
package cyvatix.context.flights.ticket.feature

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.context.flights.ticket.feature.details.presentation.layoutmanager.TicketPreviewLayoutManager
import cyvatix.context.flights.ticket.feature.details.presentation.layoutmanager.TicketPreviewOuterSpacingItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ticket preview lays its items out in columns and spaces them from the edges. */
@RunWith(RobolectricTestRunner::class)
class TicketPreviewLayoutTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `three columns share the width and the inner sides get half the spacing`() {
        val recycler = RecyclerView(context)
        // Three equal weights over 360 pixels give 120 per column; the lambda maps each position
        // to a column, and view type 6000 is named as the footer.
        val layoutManager = TicketPreviewLayoutManager(context, listOf(1.0, 1.0, 1.0), footerViewType = 6000) { _, position -> position }
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(TicketPreviewOuterSpacingItemDecoration(topSpacing = 8, footerSpacing = 4, horizontalSpacing = 24))
        // The types are 7000 first, then two ordinary items, then the 6000 footer.
        recycler.adapter = Items(listOf(7000, 0, 0, 6000))
        recycler.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 360, 500)

        assertEquals(listOf(0 to 120, 120 to 240, 240 to 360), layoutManager.columnsRects.map { it.left to it.right })
        val offsets = (0 until recycler.childCount).map { index ->
            Rect().also { layoutManager.calculateItemDecorationsForChild(recycler.getChildAt(index), it) }
        }
        // The first item gets the top spacing of 8 and 24 on both sides; in the next row the outer
        // sides take 24 and the shared inner sides take 12, half of 24; the footer gets only its 4
        // on top.
        assertEquals(listOf(Rect(24, 8, 24, 0), Rect(24, 0, 12, 0), Rect(12, 0, 24, 0), Rect(0, 4, 0, 0)), offsets)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `a preview needs a column`() {
        // An empty weights list is rejected when the manager is constructed.
        TicketPreviewLayoutManager(context, emptyList()) { _, _ -> 0 }
    }

    private inner class Items(private val types: List<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = types.size
        override fun getItemViewType(position: Int) = types[position]
        /**
         * Every item is at least 40 pixels high, so all four, 160 pixels in total, fit into the
         * 500 pixel height and are laid out.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 40 }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }
}

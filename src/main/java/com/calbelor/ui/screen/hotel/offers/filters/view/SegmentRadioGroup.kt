/*
 * Shows a list of segments as a horizontal row of inflated radio buttons and publishes the segment
 * whose button becomes checked. setItems builds the buttons and records each generated view id
 * against its segment in items, and the check listener looks that id up to emit the segment on
 * togglesStream. Measuring shrinks the shared text size until no title is ellipsized.
 */
package com.calbelor.ui.screen.hotel.offers.filters.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.calbelor.core.R
import com.jakewharton.rxrelay2.PublishRelay

class SegmentRadioGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {

    private val radioButtons: Sequence<RadioButton> get() = children.filterIsInstance<RadioButton>()

    val togglesStream = PublishRelay.create<Segment>()
    val items = mutableMapOf<Int, Segment>()

    init {
        orientation = HORIZONTAL
        // A cleared selection reports an id that no child has, so findViewById gives null and
        // nothing is emitted; getValue throws if a checked id is missing from items.
        setOnCheckedChangeListener { _, checkedId ->
            findViewById<RadioButton?>(checkedId)
                ?.let { togglesStream.accept(items.getValue(checkedId)) }
        }
    }

    fun setItems(segments: List<Segment>) {
        removeAllViews()
        segments.forEachIndexed { index, item ->
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val segment = inflater.inflate(R.layout.hl_view_radio_button, this, false) as RadioButton
            segment.text = item.title
            val viewId = View.generateViewId()
            this.items[viewId] = item
            segment.id = viewId
            with(segment) {
                when (index) {
                    0 -> setBackgroundResource(R.drawable.hl_segment_start)
                    // A single segment matches index 0 first, so it gets the start background.
                    segments.lastIndex -> setBackgroundResource(R.drawable.hl_segment_end)
                    else -> setBackgroundResource(R.drawable.hl_segment_middle)
                }
            }
            segment.isChecked = item.checked
            addView(segment)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A button that has not been laid out yet has no layout and counts as fitting.
        val oneLiners = radioButtons.count { radioButton ->
            val layout = radioButton.layout ?: return@count false
            layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
        }
        // While any title is ellipsized, shrink all titles by one pixel and measure again
        if (oneLiners > 0) {
            // The first button's size is the base for all of them, so 14px becomes 13px; measure
            // re-enters onMeasure, and this repeats until every title fits or the size would reach
            // zero.
            val reducedTextSize = radioButtons.first().textSize - 1
            if (reducedTextSize > 0) {
                radioButtons.forEach {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, reducedTextSize)
                }
                measure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    data class Segment(
        val key: String,
        val title: String,
        val checked: Boolean,
    )
}

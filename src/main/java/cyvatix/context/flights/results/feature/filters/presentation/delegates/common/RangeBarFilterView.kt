/*
 * A vertical row with a range slider: a title and a reset button on one line, the chosen values as
 * text, the slider, and an optional bottom divider. Owners set the slider's bounds and values and
 * listen for value changes and reset clicks. The view keeps no filter state, so the reset button
 * shows only through setChanged. Reset and divider start hidden.
 */
package cyvatix.context.flights.results.feature.filters.presentation.delegates.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import cyvatix.library.android.view.dpToPx
import cyvatix.library.view.Slider
import cyvatix.library.view.slider.adapter.TextScaleAdapter
import ru.cyvatix.core.strings.R

/**
 * A filter row with a range slider: its title, the chosen values as text, and a reset button that
 * shows while the filter differs from its initial range.
 */
internal open class RangeBarFilterView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    class Binding(
        val title: TextView,
        val values: TextView,
        val reset: TextView,
        val slider: Slider,
        val divider: View,
    )

    /**
     * The child views are made in code and added in init in this order; binding exposes them to
     * subclasses and owners.
     */
    val binding = Binding(
        title = TextView(context),
        values = TextView(context),
        reset = TextView(context).apply { setText(R.string.filters_reset) },
        slider = Slider(context),
        divider = View(context).apply { setBackgroundColor(DIVIDER_COLOR) },
    )

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var valuesText: String
        get() = binding.values.text.toString()
        set(value) {
            binding.values.text = value
        }

    init {
        orientation = VERTICAL
        val padding = dpToPx(PADDING_DP)
        // No bottom padding, so the divider lies on the row's bottom edge.
        setPadding(padding, padding, padding, 0)
        addView(LinearLayout(context).apply {
            // Zero width with weight 1 lets the title take the line's remaining width and pushes
            // reset to the end.
            addView(binding.title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(binding.reset)
        })
        addView(binding.values)
        addView(binding.slider, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(binding.divider, LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1f)))
        binding.reset.isVisible = false
        binding.divider.isVisible = false
    }

    /**
     * A ViewGroup's enabled state does not pass to its children, so the slider is switched here
     * with the row.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.slider.isEnabled = enabled
    }

    fun setSingleThumb(isSingleThumb: Boolean) {
        binding.slider.isSingleThumb = isSingleThumb
    }

    fun setBottomDividerVisible(isVisible: Boolean) {
        binding.divider.isVisible = isVisible
    }

    fun setOnValuesChangedListener(listener: Slider.OnValuesChangedListener) {
        binding.slider.setOnValuesChangedListener(listener)
    }

    fun setOnResetButtonClickListener(onReset: () -> Unit) {
        binding.reset.setOnClickListener { onReset() }
    }

    /** The reset button shows while the filter is changed. */
    fun setChanged(isChanged: Boolean) {
        binding.reset.isVisible = isChanged
    }

    /**
     * Numbers become floats, which hold integers exactly only up to 2^24 (16,777,216); for
     * example, larger millisecond values round.
     */
    fun setBoundary(min: Number, max: Number) {
        binding.slider.setBoundary(min.toFloat(), max.toFloat())
    }

    fun setValue(first: Number, second: Number) {
        binding.slider.setValues(first.toFloat(), second.toFloat())
    }

    fun setScaleAdapter(adapter: TextScaleAdapter) {
        binding.slider.adapter = adapter
    }

    private companion object {
        /**
         * Given in dp and turned into pixels by dpToPx for the screen's density.
         */
        const val PADDING_DP = 16f
        const val DIVIDER_COLOR = 0xFFE0E0E0.toInt()
    }
}

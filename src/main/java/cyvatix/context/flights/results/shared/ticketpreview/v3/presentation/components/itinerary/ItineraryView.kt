/*
 * Lays out flight segments vertically, one SegmentView per segment, and gives every segment the
 * same departure and arrival column widths so the times line up across rows. The widths are
 * measured from the state's widestTimeCandidates, or from the segments' own times when that list
 * is empty, and are cached in timesWidth. The state setter calls render before the field changes,
 * so render can compare the outgoing candidates with the incoming ones to decide whether to
 * measure again.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Px
import androidx.core.content.res.use
import cyvatix.context.flights.results.shared.ticketpreview.R
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.SegmentViewState

class ItineraryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.itineraryStyle,
    defStyleRes: Int = R.style.Widget_ItineraryView,
) : LinearLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
) {
    @Px
    private var spacing: Int = 0

    /**
     * The widths cached for this view's own states. Declared above init, so that its initializer
     * runs before the first render.
     */
    private var timesWidth: TimesWidth? = null

    var state: ItineraryViewState = INITIAL_STATE
        set(value) {
            if (field != value) render(value)
            field = value
        }

    init {
        orientation = VERTICAL

        context.obtainStyledAttributes(
            attrs,
            R.styleable.ItineraryView,
            defStyleAttr,
            defStyleRes,
        ).use { typedArray ->
            spacing = typedArray.getDimensionPixelSize(
                R.styleable.ItineraryView_spacing,
                spacing,
            )
        }

        render(state)

        if (isInEditMode) {
            state = PREVIEW_STATE
        }
    }

    private fun render(
        itineraryState: ItineraryViewState,
    ) {
        removeAllViews()

        // Measures again when no widths are cached, including after a measurement that returned
        // null, or when the candidate list has changed; otherwise the cached widths are reused.
        if (timesWidth == null || state.widestTimeCandidates != itineraryState.widestTimeCandidates) {
            timesWidth = calculateTimesWidth(itineraryState)
        }

        itineraryState
            .mapIndexed { index, segmentState ->
                val addSpacing = index != 0
                // When nothing is cached, both widths are passed as 0.
                createView(segmentState, addSpacing, timesWidth?.departureWidth ?: 0, timesWidth?.arrivalWidth ?: 0)
            }
            .forEach(::addView)
    }

    private fun calculateTimesWidth(
        itineraryState: ItineraryViewState,
    ): TimesWidth? {
        val context = context

        // Non-empty candidates give one widest time: the departure width is measured on it and the
        // arrival width on a copy with isNextDay set. The error is raised only if findWidestTime
        // returns null for a non-empty list.
        val width = if (itineraryState.widestTimeCandidates.isNotEmpty()) {
            val widestTime = SegmentView.findWidestTime(context, itineraryState.widestTimeCandidates)
                ?: error("There were no widest candidates")

            val departureWidth = SegmentView.getWidthOf(context, widestTime)

            val arrivalWidth = SegmentView.getWidthOf(context, widestTime.copy(isNextDay = true))

            TimesWidth(departureWidth, arrivalWidth)
        } else {
            // Without candidates, departures and arrivals are measured separately, and a missing
            // widest time counts as a width of 0.
            val departures = itineraryState.map { it.departureTime }
            val arrivals = itineraryState.map { it.arrivalTime }

            val widestDeparture = SegmentView.findWidestTime(context, departures)
            val widestArrival = SegmentView.findWidestTime(context, arrivals)

            val departureWidth = widestDeparture?.let { SegmentView.getWidthOf(context, it) } ?: 0
            val arrivalWidth = widestArrival?.let { SegmentView.getWidthOf(context, it) } ?: 0

            TimesWidth(departureWidth, arrivalWidth)
        }

        // Returns null unless both widths are positive; for example, widths of 40 and 0 give null,
        // so the segments get 0 and the next render measures again.
        return width.takeIf { it.departureWidth > 0 && it.arrivalWidth > 0 }
    }

    private fun createView(
        segmentState: SegmentViewState,
        addSpacing: Boolean,
        departureWidth: Int,
        arrivalWidth: Int,
    ): View {
        return SegmentView(context).apply {
            this.departureWidth = departureWidth
            this.arrivalWidth = arrivalWidth
            state = segmentState
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                if (addSpacing) {
                    // segment view contains top and bottom vertical biases of the text,
                    // so here we remove the useless spaces from 2 sides
                    topMargin = spacing - verticalBias * 2
                }
            }
        }
    }

    private data class TimesWidth(val departureWidth: Int, val arrivalWidth: Int)

    companion object {
        val INITIAL_STATE = ItineraryViewState(emptyList())
        val PREVIEW_STATE = ItineraryViewState(listOf(SegmentView.PREVIEW_STATE))
    }
}

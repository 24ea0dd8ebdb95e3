package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Px
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.itinerary.segment.time.TimeViewState
import cyvatix.library.android.view.dpToPx

/**
 * A segment's row: departure time, route with details, arrival time. The time columns take the
 * widths that the itinerary gives, so times line up from row to row.
 */
class SegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val departureView = TextView(context)
    private val routeView = TextView(context)
    private val arrivalView = TextView(context)

    /** The text's own top and bottom inset, which the itinerary takes off the spacing between rows. */
    @Px
    val verticalBias: Int = dpToPx(VERTICAL_BIAS_DP)

    @Px
    var departureWidth: Int = 0
        set(value) {
            field = value
            departureView.layoutParams = LayoutParams(value, LayoutParams.WRAP_CONTENT)
        }

    @Px
    var arrivalWidth: Int = 0
        set(value) {
            field = value
            arrivalView.layoutParams = LayoutParams(value, LayoutParams.WRAP_CONTENT)
        }

    var state: SegmentViewState? = null
        set(value) {
            field = value
            departureView.text = value?.departureTime?.let(::format)
            routeView.text = value?.let { "${it.route}\n${it.details}" }
            arrivalView.text = value?.arrivalTime?.let(::format)
        }

    init {
        orientation = HORIZONTAL
        addView(departureView)
        addView(routeView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(arrivalView)
    }

    companion object {
        private const val VERTICAL_BIAS_DP = 2f

        val PREVIEW_STATE = SegmentViewState(TimeViewState("09:45"), TimeViewState("13:10"), "MOW – LED", "3h 25m")

        private fun format(time: TimeViewState) = if (time.isNextDay) "${time.time}+1" else time.time

        /** The time that takes the most room when shown; null for none. */
        fun findWidestTime(context: Context, times: List<TimeViewState>): TimeViewState? =
            times.maxByOrNull { getWidthOf(context, it) }

        @Px
        fun getWidthOf(context: Context, time: TimeViewState): Int =
            TextView(context).paint.measureText(format(time)).toInt()
    }
}

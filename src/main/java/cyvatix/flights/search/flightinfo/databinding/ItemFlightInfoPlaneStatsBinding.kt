/*
 * Binds the plane statistics row: a FrameLayout root that holds the VerticalChartView drawing the
 * aircraft history bars.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cyvatix.flights.search.flightinfo.view.widget.VerticalChartView
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.item_flight_info_plane_stats. */
class ItemFlightInfoPlaneStatsBinding private constructor(
    val root: FrameLayout,
    val chartView: VerticalChartView,
) {
    companion object {
        /**
         * Inflates and binds in one step; bind casts whatever inflate returns as the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlightInfoPlaneStatsBinding =
            bind(inflater.inflate(R.layout.item_flight_info_plane_stats, parent, attachToParent))

        /**
         * The chart is found by R.id.chartView; the cast to FrameLayout fails for any other root
         * type.
         */
        @JvmStatic
        fun bind(view: View): ItemFlightInfoPlaneStatsBinding = ItemFlightInfoPlaneStatsBinding(
            view as FrameLayout,
            view.findViewById(R.id.chartView),
        )
    }
}

/*
 * Binds the flight info header: a LinearLayout root with three TextViews, for the flight number,
 * the plane and the cabin, each looked up by id in bind.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.item_flight_info_header. */
class ItemFlightInfoHeaderBinding private constructor(
    val root: LinearLayout,
    val flightNumberText: TextView,
    val planeInfoText: TextView,
    val cabinInfoText: TextView,
) {
    companion object {
        /**
         * Inflates item_flight_info_header and binds the result in one step.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlightInfoHeaderBinding =
            bind(inflater.inflate(R.layout.item_flight_info_header, parent, attachToParent))

        /**
         * The arguments are positional, so their order must match the constructor's; the cast
         * fails unless the root is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ItemFlightInfoHeaderBinding = ItemFlightInfoHeaderBinding(
            view as LinearLayout,
            view.findViewById(R.id.flightNumberText),
            view.findViewById(R.id.planeInfoText),
            view.findViewById(R.id.cabinInfoText),
        )
    }
}

/*
 * Binds the amenities row: the FrameLayout root and the LinearLayout that holds the services list,
 * each found by id once in bind.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.item_flight_info_amenities. */
class ItemFlightInfoAmenitiesBinding private constructor(
    val root: FrameLayout,
    val servicesListContainer: LinearLayout,
) {
    companion object {
        /**
         * inflate hands its result straight to bind, so that result must be the layout's
         * FrameLayout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlightInfoAmenitiesBinding =
            bind(inflater.inflate(R.layout.item_flight_info_amenities, parent, attachToParent))

        /**
         * Throws ClassCastException if the root is not a FrameLayout.
         */
        @JvmStatic
        fun bind(view: View): ItemFlightInfoAmenitiesBinding = ItemFlightInfoAmenitiesBinding(
            view as FrameLayout,
            view.findViewById(R.id.servicesListContainer),
        )
    }
}

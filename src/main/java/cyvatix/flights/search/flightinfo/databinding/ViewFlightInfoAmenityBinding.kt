/*
 * Binds one amenity view: a ConstraintLayout root with title and subtitle TextViews and an
 * ImageView icon, each found by id in bind.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.view_flight_info_amenity. */
class ViewFlightInfoAmenityBinding private constructor(
    val root: ConstraintLayout,
    val titleText: TextView,
    val subtitleText: TextView,
    val icon: ImageView,
) {
    companion object {
        /**
         * Inflates view_flight_info_amenity and passes the result to bind as the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewFlightInfoAmenityBinding =
            bind(inflater.inflate(R.layout.view_flight_info_amenity, parent, attachToParent))

        /**
         * The lookups follow the constructor's order of title, subtitle and icon; the cast fails
         * unless the root is a ConstraintLayout.
         */
        @JvmStatic
        fun bind(view: View): ViewFlightInfoAmenityBinding = ViewFlightInfoAmenityBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.subtitleText),
            view.findViewById(R.id.icon),
        )
    }
}

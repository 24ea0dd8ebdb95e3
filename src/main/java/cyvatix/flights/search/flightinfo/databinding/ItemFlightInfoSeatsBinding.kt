/*
 * Binds the seats row: a ConstraintLayout root with three ConstraintLayout groups, for seat pitch,
 * seat width and the seat scheme, each with its own title text. Pitch and width each add a size
 * text and a type text, and the scheme adds a LinearLayout plan view and a row scheme text. Every
 * view is looked up once by id in bind and kept as a field, so a holder sets them without further
 * lookups.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.item_flight_info_seats. */
class ItemFlightInfoSeatsBinding private constructor(
    val root: ConstraintLayout,
    val pitchLayout: ConstraintLayout,
    val seatsWidthLayout: ConstraintLayout,
    val seatsSchemeLayout: ConstraintLayout,
    val pitchTitleTextView: TextView,
    val seatPitchSizeTextView: TextView,
    val seatPitchTypeTextView: TextView,
    val widthTitleTextView: TextView,
    val seatWidthSizeTextView: TextView,
    val widthTypeTextView: TextView,
    val schemeTitleTextView: TextView,
    val planView: LinearLayout,
    val seatsRowSchemeTextView: TextView,
) {
    companion object {
        /**
         * Inflates item_flight_info_seats and passes the result to bind as the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlightInfoSeatsBinding =
            bind(inflater.inflate(R.layout.item_flight_info_seats, parent, attachToParent))

        /**
         * The thirteen arguments are positional and must stay in the constructor's order; swapping
         * two TextView ids would still compile but would bind the wrong views.
         */
        @JvmStatic
        fun bind(view: View): ItemFlightInfoSeatsBinding = ItemFlightInfoSeatsBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.pitchLayout),
            view.findViewById(R.id.seatsWidthLayout),
            view.findViewById(R.id.seatsSchemeLayout),
            view.findViewById(R.id.pitchTitleTextView),
            view.findViewById(R.id.seatPitchSizeTextView),
            view.findViewById(R.id.seatPitchTypeTextView),
            view.findViewById(R.id.widthTitleTextView),
            view.findViewById(R.id.seatWidthSizeTextView),
            view.findViewById(R.id.widthTypeTextView),
            view.findViewById(R.id.schemeTitleTextView),
            view.findViewById(R.id.planView),
            view.findViewById(R.id.seatsRowSchemeTextView),
        )
    }
}

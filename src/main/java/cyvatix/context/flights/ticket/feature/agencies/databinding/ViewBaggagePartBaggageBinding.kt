/*
 * Holds the views of one baggage part, found by id under the part's root: an icon, two texts and
 * an empty stub view. bind accepts a root that is already inflated, such as the part included in
 * view_baggage. inflate creates a fresh one.
 */
package cyvatix.context.flights.ticket.feature.agencies.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.context.flights.ticket.feature.agencies.R

/** View binding of the layout view_baggage_part_baggage. */
class ViewBaggagePartBaggageBinding private constructor(
    private val rootView: View,
    val ivBaggage: ImageView,
    val tvBaggage: TextView,
    val tvBaggageDimensions: TextView,
    val emptyStubBaggageView: View,
) : ViewBinding {
    /**
     * Part of the ViewBinding contract; it returns the root bind was given.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * findViewById returns a platform type, so a missing id gives null. The constructor's
         * non-null parameters then reject it with a NullPointerException.
         */
        @JvmStatic
        fun bind(view: View) = ViewBaggagePartBaggageBinding(
            view,
            view.findViewById(R.id.ivBaggage),
            view.findViewById(R.id.tvBaggage),
            view.findViewById(R.id.tvBaggageDimensions),
            view.findViewById(R.id.emptyStubBaggageView),
        )

        /**
         * attachToParent defaults to false, so the inflater uses parent only for layout params and
         * returns the part's root unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ViewBaggagePartBaggageBinding =
            bind(inflater.inflate(R.layout.view_baggage_part_baggage, parent, attachToParent))
    }
}

/*
 * Holds the views of one hand-luggage part, found by id under the given root: an icon, a text, a
 * dimensions text and an empty stub. It has the same shape as the baggage part's binding but uses
 * its own ids, so each of the two parts inside view_baggage is bound separately.
 */
package cyvatix.context.flights.ticket.feature.agencies.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cyvatix.context.flights.ticket.feature.agencies.R

/** View binding of the layout view_baggage_part_handbags. */
class ViewBaggagePartHandbagsBinding private constructor(
    private val rootView: View,
    val ivHandbags: ImageView,
    val tvHandbags: TextView,
    val tvHandbagsDimensions: TextView,
    val emptyStubHandbaggageView: View,
) : ViewBinding {
    /**
     * Returns the root handed to bind, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup searches the root and its descendants and takes the first view with that id.
         * A missing id gives null, which the non-null constructor parameters reject.
         */
        @JvmStatic
        fun bind(view: View) = ViewBaggagePartHandbagsBinding(
            view,
            view.findViewById(R.id.ivHandbags),
            view.findViewById(R.id.tvHandbags),
            view.findViewById(R.id.tvHandbagsDimensions),
            view.findViewById(R.id.emptyStubHandbaggageView),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ViewBaggagePartHandbagsBinding =
            bind(inflater.inflate(R.layout.view_baggage_part_handbags, parent, attachToParent))
    }
}

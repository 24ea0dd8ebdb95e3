/*
 * Binds the view_baggage layout. It looks up each of its two included parts by id and binds each
 * with that part's own binding class. inflate only inflates the layout and hands the root to bind.
 */
package cyvatix.context.flights.ticket.feature.agencies.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import cyvatix.context.flights.ticket.feature.agencies.R

/** View binding of the layout view_baggage: its two included parts. */
class ViewBaggageBinding private constructor(
    private val rootView: View,
    val clBaggage: ViewBaggagePartBaggageBinding,
    val clHandbags: ViewBaggagePartHandbagsBinding,
) : ViewBinding {
    /**
     * Returns the view that bind received.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * If an id is missing, findViewById yields null, and the child bind's non-null parameter
         * check then throws a NullPointerException.
         */
        @JvmStatic
        fun bind(view: View) = ViewBaggageBinding(
            view,
            ViewBaggagePartBaggageBinding.bind(view.findViewById(R.id.clBaggage)),
            ViewBaggagePartHandbagsBinding.bind(view.findViewById(R.id.clHandbags)),
        )

        /**
         * With attachToParent false, parent only supplies layout params and the new view comes
         * back unattached for the caller to add.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ViewBaggageBinding =
            bind(inflater.inflate(R.layout.view_baggage, parent, attachToParent))
    }
}

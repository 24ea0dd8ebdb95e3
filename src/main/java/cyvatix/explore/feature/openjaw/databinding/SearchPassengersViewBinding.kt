/*
 * Links the passengers layout to its title view, either by inflating the layout or by binding a
 * view that is already inflated.
 */
package cyvatix.explore.feature.openjaw.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cyvatix.explore.feature.openjaw.R

/** The views of R.layout.search_passengers_view. */
class SearchPassengersViewBinding private constructor(
    val root: View,
    val passengersTitle: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): SearchPassengersViewBinding =
            bind(inflater.inflate(R.layout.search_passengers_view, parent, attachToParent))

        /**
         * If the view has no passengersTitle child, findViewById gives null to a non-null
         * parameter, and that throws at once.
         */
        @JvmStatic
        fun bind(view: View): SearchPassengersViewBinding =
            SearchPassengersViewBinding(view, view.findViewById(R.id.passengersTitle))
    }
}

/*
 * Binds the operating carrier warning: a LinearLayout root with a Fresco SimpleDraweeView for the
 * carrier's logo and a TextView for the carrier text.
 */
package cyvatix.flights.search.flightinfo.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import cyvatix.flights.search.flightinfo.R

/** The views of R.layout.item_flight_warning_operating_carrier. */
class ItemFlightWarningOperatingCarrierBinding private constructor(
    val root: LinearLayout,
    val carrierLogo: SimpleDraweeView,
    val carrierInfoText: TextView,
) {
    companion object {
        /**
         * Inflates item_flight_warning_operating_carrier and binds the result.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFlightWarningOperatingCarrierBinding =
            bind(inflater.inflate(R.layout.item_flight_warning_operating_carrier, parent, attachToParent))

        /**
         * Casts the root to LinearLayout, then finds the logo and the text by id, in the
         * constructor's order.
         */
        @JvmStatic
        fun bind(view: View): ItemFlightWarningOperatingCarrierBinding = ItemFlightWarningOperatingCarrierBinding(
            view as LinearLayout,
            view.findViewById(R.id.carrierLogo),
            view.findViewById(R.id.carrierInfoText),
        )
    }
}

/*
 * Binds a layover row. The layout's root is cast to LinearLayout, and the transfer-duration text
 * and hint container are found by id. Unlike the ViewBinding classes, it implements no interface,
 * and attachToParent has no default.
 */
package cyvatix.context.flights.ticket.feature.details.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cyvatix.context.flights.ticket.feature.details.R

/** The views of R.layout.item_ticket_segment_layover. */
class ItemTicketSegmentLayoverBinding private constructor(
    val root: LinearLayout,
    val transferDurationText: TextView,
    val hintContainer: LinearLayout,
) {
    companion object {
        /**
         * When attachToParent is true, LayoutInflater returns parent instead of the inflated row,
         * so bind would cast and search parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTicketSegmentLayoverBinding =
            bind(inflater.inflate(R.layout.item_ticket_segment_layover, parent, attachToParent))

        /**
         * The cast throws ClassCastException unless the layout's root is a LinearLayout. A missing
         * id gives null, which the non-null properties reject.
         */
        @JvmStatic
        fun bind(view: View): ItemTicketSegmentLayoverBinding = ItemTicketSegmentLayoverBinding(
            view as LinearLayout,
            view.findViewById(R.id.transferDurationText),
            view.findViewById(R.id.hintContainer),
        )
    }
}

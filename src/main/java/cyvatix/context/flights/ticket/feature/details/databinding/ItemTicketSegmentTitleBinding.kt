/*
 * Binds a segment's title row. The layout's root is cast to LinearLayout, and the title and
 * subtitle texts are found by id. inflate always passes its root to bind, so both routes build the
 * object the same way.
 */
package cyvatix.context.flights.ticket.feature.details.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cyvatix.context.flights.ticket.feature.details.R

/** The views of R.layout.item_ticket_segment_title. */
class ItemTicketSegmentTitleBinding private constructor(
    val root: LinearLayout,
    val titleText: TextView,
    val subtitleText: TextView,
) {
    companion object {
        /**
         * Pass false to get the row itself. With true, the inflater attaches the row and returns
         * parent, which bind would then treat as the row.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTicketSegmentTitleBinding =
            bind(inflater.inflate(R.layout.item_ticket_segment_title, parent, attachToParent))

        /**
         * Throws ClassCastException if the root is not a LinearLayout. A null from findViewById
         * fails at the non-null constructor parameter.
         */
        @JvmStatic
        fun bind(view: View): ItemTicketSegmentTitleBinding = ItemTicketSegmentTitleBinding(
            view as LinearLayout,
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.subtitleText),
        )
    }
}

/*
 * Draws every ticket row other than segment titles and layovers as one padded TextView. The screen
 * supplies describe to make the text and onClick to handle taps, so the delegate keeps no state
 * and knows no row kinds beyond the two it refuses.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentLayoverItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem

/**
 * The ticket screen's rows that have no view of their own (price, flights, restrictions, baggage,
 * schedule, offers, buy): a line of text each, [describe]d by the screen, tapped through [onClick].
 */
internal class TicketRowDelegate(
    private val describe: (TicketItem) -> CharSequence,
    private val onClick: (TicketItem) -> Unit,
) : AdapterDelegate<List<TicketItem>>() {

    /**
     * Refusing these two kinds leaves them to their own delegates, so no row is claimed twice.
     */
    override fun isForViewType(items: List<TicketItem>, position: Int): Boolean =
        items[position] !is TicketSegmentTitleItem && items[position] !is TicketSegmentLayoverItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            // Converts 12 dp to pixels: at density 2.0 that is 24 px on each side, and at 1.5 it
            // is 18 px; toInt drops any fraction.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    /**
     * The listener is set again on each bind and holds the item at this position, so a recycled
     * view always reports the row it now shows.
     */
    override fun onBindViewHolder(items: List<TicketItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position]
        (holder.itemView as TextView).text = describe(item)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}

/*
 * Shows the baggage row as one padded TextView with two lines, baggage first and hand luggage
 * second. Each line wraps a description from FlightBaggageComponent. For included baggage with all
 * three sizes known, it adds the dimensions from BaggageDimensionsFormatter, resolved through the
 * view's resources.
 */
package cyvatix.flights.search.flightinfo.view.delegates.baggage

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import cyvatix.common.ui.util.getString
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.flights.search.common.ui.BaggageDimensionsFormatter
import cyvatix.flights.search.flightinfo.di.FlightBaggageComponent
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.library.android.resource.get
import cyvatix.library.android.view.dpToPx
import ru.cyvatix.core.strings.R

/** The ticket's baggage and hand luggage, each with its size when known. */
internal class FlightBaggageDelegate(
    private val flightBaggageComponent: FlightBaggageComponent,
    private val baggageDimensionsFormatter: BaggageDimensionsFormatter,
) : AbsListItemAdapterDelegate<FlightInfoViewItem.FlightBaggageDetails, FlightInfoViewItem, FlightBaggageDelegate.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun isForViewType(item: FlightInfoViewItem, items: MutableList<FlightInfoViewItem>, position: Int) =
        item is FlightInfoViewItem.FlightBaggageDetails

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        TextView(parent.context).apply { parent.dpToPx(16f).let { setPadding(it, it, it, it) } }
    )

    override fun onBindViewHolder(item: FlightInfoViewItem.FlightBaggageDetails, holder: ViewHolder, payloads: MutableList<Any>) {
        val view = holder.textView
        // Two formatted lines joined by a newline, baggage first and hand luggage second.
        view.text = listOf(
            getString(view, R.string.flight_info_baggage, describe(view, item.baggage)),
            getString(view, R.string.flight_info_handbags, describe(view, item.handbags)),
        ).joinToString("\n")
    }

    private fun describe(view: TextView, baggage: TicketBaggage): String {
        // Only Included baggage carries a Baggage to measure; NotIncluded, or a bag missing any
        // dimension, gives null here.
        val dimensions = (baggage as? TicketBaggage.Included)?.baggage
            ?.let(baggageDimensionsFormatter::format)?.let(view.resources::get)
        // listOfNotNull drops missing dimensions: a bag that is not included gives just its
        // description, and an included one gives its description, a comma and e.g. "55 × 40 × 20"
        // with the unit.
        return listOfNotNull(flightBaggageComponent.describe(baggage), dimensions).joinToString(", ")
    }
}

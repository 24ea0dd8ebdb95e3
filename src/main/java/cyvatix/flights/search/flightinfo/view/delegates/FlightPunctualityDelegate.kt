/*
 * Shows the punctuality row as one padded TextView, filling flight_info_punctuality with the
 * rating's on-time share and its mean delay.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import cyvatix.common.ui.util.getString
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.library.android.view.dpToPx
import ru.cyvatix.core.strings.R

/** The route's on-time share and mean delay. */
internal class FlightPunctualityDelegate :
    AbsListItemAdapterDelegate<FlightInfoViewItem.FlightPunctualityDetails, FlightInfoViewItem, FlightPunctualityDelegate.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Matches by type, so every punctuality item uses this delegate.
     */
    override fun isForViewType(item: FlightInfoViewItem, items: MutableList<FlightInfoViewItem>, position: Int) =
        item is FlightInfoViewItem.FlightPunctualityDetails

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        TextView(parent.context).apply { parent.dpToPx(16f).let { setPadding(it, it, it, it) } }
    )

    override fun onBindViewHolder(item: FlightInfoViewItem.FlightPunctualityDetails, holder: ViewHolder, payloads: MutableList<Any>) {
        val rating = item.flightRating
        // The on-time share is rounded to a whole number before it becomes text, with halves going
        // up, e.g. 87.5f gives "88". A null share gives "0", and a null mean delay gives 0.
        holder.textView.text = getString(
            holder.textView, R.string.flight_info_punctuality, Math.round(rating.ontimePercent ?: 0f).toString(), rating.delayMean ?: 0,
        )
    }
}

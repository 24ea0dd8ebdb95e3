/*
 * Draws the title row of a flight segment. The delegate accepts TicketSegmentTitleItem entries,
 * inflates the binding and binds each item. The title shows departure and arrival city names
 * joined by the em-dash template. The subtitle shows time in the way, treated as minutes: from one
 * hour up it uses a formatted duration string, below that the raw minute count, and it is hidden
 * when the value is not positive.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.getString
import cyvatix.context.flights.ticket.feature.details.databinding.ItemTicketSegmentTitleBinding
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketItem
import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.ixdelia.utils.StringUtils
import java.util.concurrent.TimeUnit

class TicketSegmentTitleDelegate :
    AbsListItemAdapterDelegate<TicketSegmentTitleItem, TicketItem, TicketSegmentTitleDelegate.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemTicketSegmentTitleBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun isForViewType(
        item: TicketItem,
        items: MutableList<TicketItem>,
        position: Int,
    ): Boolean = item is TicketSegmentTitleItem

    override fun onBindViewHolder(item: TicketSegmentTitleItem, holder: ViewHolder, payloads: List<Any>) {
        holder.bind(item)
    }

    inner class ViewHolder(val binding: ItemTicketSegmentTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TicketSegmentTitleItem) {
            // The same em-dash range template joins the two city names, for example departure A
            // and arrival B.
            binding.titleText.text = itemView.context.getString(
                ru.cyvatix.core.strings.R.string.range_template_em_dash,
                item.departureCityName,
                item.arrivalCityName
            )

            setFlightTime(item)
        }

        @SuppressLint("SetTextI18n")
        fun setFlightTime(item: TicketSegmentTitleItem) = with(binding) {
            // The formatted duration is computed every time, but only the long branch uses it.
            val duration = StringUtils.getDurationString(itemView.context, item.timeInTheWay)

            // For example, 90 minutes selects the long string with the formatted duration, while
            // 45 selects the short string with the number 45 passed straight in.
            subtitleText.text = if (isMoreHourDuration(item)) {
                itemView.getString(ru.cyvatix.core.strings.R.string.ticket_duration_ground_long, duration)
            } else {
                itemView.getString(ru.cyvatix.core.strings.R.string.ticket_duration_ground_short, item.timeInTheWay)
            }

            // Visibility is set on every bind, so a recycled holder that hid the subtitle for a
            // zero value shows it again for a positive one.
            subtitleText.visibility = if (item.timeInTheWay > 0) View.VISIBLE else View.GONE
        }

        fun isMoreHourDuration(item: TicketSegmentTitleItem): Boolean {
            // TimeUnit.HOURS.toMinutes(1) is 60, so exactly 60 minutes already counts as the long
            // form.
            return item.timeInTheWay.toLong() >= TimeUnit.HOURS.toMinutes(1)
        }
    }
}

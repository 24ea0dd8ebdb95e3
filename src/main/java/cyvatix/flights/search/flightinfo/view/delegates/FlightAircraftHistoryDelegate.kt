/*
 * Renders the FlightAircraftHistoryStats row as a vertical chart. The delegate routes items of
 * that type to a ViewHolder, which turns the aircraft history into chart bars and plays the
 * chart's appearance animation each time it binds data.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyvatix.flights.search.flightinfo.databinding.ItemFlightInfoPlaneStatsBinding
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.flights.search.flightinfo.view.widget.VerticalChartView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

internal class FlightAircraftHistoryDelegate :
    AbsListItemAdapterDelegate<FlightInfoViewItem.FlightAircraftHistoryStats, FlightInfoViewItem, FlightAircraftHistoryDelegate.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFlightInfoPlaneStatsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun isForViewType(item: FlightInfoViewItem, items: List<FlightInfoViewItem>, position: Int): Boolean {
        return item is FlightInfoViewItem.FlightAircraftHistoryStats
    }

    override fun onBindViewHolder(item: FlightInfoViewItem.FlightAircraftHistoryStats, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    internal class ViewHolder(private val binding: ItemFlightInfoPlaneStatsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FlightInfoViewItem.FlightAircraftHistoryStats) {
            // An empty list is turned into null, so nothing is set and no animation runs. The
            // chart keeps whatever a previous binding of this holder left in it.
            item.aircraftsInfo.ifEmpty { null }?.let { aircraftsInfo ->
                binding.chartView.setData(aircraftsInfo.createChartItems())
                binding.chartView.createAppearanceAnimator().start()
            }
        }

        /**
         * Each AircraftInfo becomes one bar, labelled by its aircraft and sized by its frequency,
         * in the list's order.
         */
        private fun List<FlightInfoModel.AircraftInfo>.createChartItems(): List<VerticalChartView.ChartItem> =
            map { VerticalChartView.ChartItem(it.aircraft, it.frequency) }
    }
}

/*
 * Renders the FlightAircraftDetails header row in a RecyclerView through the adapterdelegates
 * library. isForViewType routes items of that type here, and onCreateViewHolder inflates the
 * header layout. The ViewHolder then fills three texts: the flight number, a plane-and-duration
 * sentence and the cabin width line. flightDuration is treated as minutes, since it is compared
 * against TimeUnit.HOURS.toMinutes(1), which is 60.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.getString
import cyvatix.flights.search.flightinfo.databinding.ItemFlightInfoHeaderBinding
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.ixdelia.utils.StringUtils
import java.util.concurrent.TimeUnit
import ru.cyvatix.core.strings.R

internal class FlightAircraftDetailsDelegate :
    AbsListItemAdapterDelegate<FlightInfoViewItem.FlightAircraftDetails, FlightInfoViewItem, FlightAircraftDetailsDelegate.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFlightInfoHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun isForViewType(item: FlightInfoViewItem, items: List<FlightInfoViewItem>, position: Int): Boolean {
        return item is FlightInfoViewItem.FlightAircraftDetails
    }

    override fun onBindViewHolder(item: FlightInfoViewItem.FlightAircraftDetails, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    internal class ViewHolder(private val binding: ItemFlightInfoHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FlightInfoViewItem.FlightAircraftDetails) {
            // The flight number text is formatted from the marketing carrier and the flight number
            // together.
            binding.flightNumberText.text =
                getString(itemView, R.string.flight_info_flight_number, item.marketingCarrier, item.flightNumber)
            setPlaneInfo(item)
            setCabinInfo(item.aircraftWidthType)
        }

        private fun setPlaneInfo(details: FlightInfoViewItem.FlightAircraftDetails) {
            // The formatted duration is computed up front, but only the branches for flights of an
            // hour or more use it. Shorter flights pass the raw minute count instead.
            val durationString = StringUtils.getDurationString(itemView.context, details.flightDuration)

            // One of four strings is picked from two facts: whether planeName is empty, and
            // whether the flight lasts at least 60 minutes. Example: 45 minutes with no plane name
            // gives the short unknown-plane text with 45. Example: 90 minutes with planeName
            // "A320" falls through to else, with the formatted duration and the name.
            binding.planeInfoText.text = when {
                details.isLessHourDurationFlightOnUnknownPlane() ->
                    getString(itemView, R.string.flight_info_duration_on_unknown_airpline_short, details.flightDuration)
                details.isMoreHourDurationFlightOnUnknownPlane() ->
                    getString(itemView, R.string.flight_info_duration_on_unknown_airpline_long, durationString)
                details.isLessHourDurationFlightOnKnownPlane() ->
                    getString(itemView, R.string.flight_info_duration_on_airpline_short, details.flightDuration, details.planeName)
                else ->
                    getString(itemView, R.string.flight_info_duration_on_airpline, durationString, details.planeName)
            }
        }

        private fun FlightInfoViewItem.FlightAircraftDetails.isLessHourDurationFlightOnUnknownPlane() =
            planeName.isEmpty() && !isMoreHourDuration()

        private fun FlightInfoViewItem.FlightAircraftDetails.isMoreHourDurationFlightOnUnknownPlane() =
            planeName.isEmpty() && isMoreHourDuration()

        private fun FlightInfoViewItem.FlightAircraftDetails.isLessHourDurationFlightOnKnownPlane() =
            planeName.isNotEmpty() && !isMoreHourDuration()

        /**
         * The threshold is inclusive, so a flight of exactly 60 minutes counts as an hour or more
         * and uses the formatted duration string.
         */
        private fun FlightInfoViewItem.FlightAircraftDetails.isMoreHourDuration() =
            flightDuration >= TimeUnit.HOURS.toMinutes(1)

        private fun setCabinInfo(aircraftWidthType: FlightInfoModel.AircraftWidthType) {
            val text = when (aircraftWidthType) {
                FlightInfoModel.AircraftWidthType.NARROW -> R.string.flight_info_aircraft_narrow
                FlightInfoModel.AircraftWidthType.WIDE -> R.string.flight_info_aircraft_wide
                // An unknown width shows no cabin line at all, and the early return skips setting
                // any text.
                FlightInfoModel.AircraftWidthType.UNKNOWN -> {
                    binding.cabinInfoText.isGone = true
                    return
                }
            }
            // The view is shown again explicitly because a recycled holder may have been hidden
            // while binding an earlier UNKNOWN item.
            binding.cabinInfoText.isGone = false
            binding.cabinInfoText.text = getString(itemView, text)
        }
    }
}

/*
 * Renders the FlightAmenitiesDetails row as a vertical list of FlightAmenityView children, built
 * from scratch on each bind. The delegate routes items of that type here. The ViewHolder creates
 * one child for each amenity that is present and skips the absent ones. Each child is labelled
 * free or paid and tagged with an amenity type.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.getString
import cyvatix.flights.search.flightinfo.databinding.ItemFlightInfoAmenitiesBinding
import cyvatix.flights.search.flightinfo.view.FlightAmenityView
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.library.android.view.dpToPx
import cyvatix.search.shared.aircrafts.model.Amenity
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import ru.cyvatix.core.strings.R

internal class FlightAmenitiesDelegate :
    AbsListItemAdapterDelegate<FlightInfoViewItem.FlightAmenitiesDetails, FlightInfoViewItem, FlightAmenitiesDelegate.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFlightInfoAmenitiesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun isForViewType(item: FlightInfoViewItem, items: List<FlightInfoViewItem>, position: Int): Boolean {
        return item is FlightInfoViewItem.FlightAmenitiesDetails
    }

    override fun onBindViewHolder(item: FlightInfoViewItem.FlightAmenitiesDetails, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    internal class ViewHolder(private val binding: ItemFlightInfoAmenitiesBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FlightInfoViewItem.FlightAmenitiesDetails) = with(item.amenities) {
            // Clearing first is needed because the holder is reused. Without it, rows from earlier
            // bindings would pile up under the new ones.
            binding.servicesListContainer.removeAllViews()
            // The order is fixed: food, wifi, entertainment shown as MULTIMEDIA, then power shown
            // as USB. A null amenity yields no view, so the list can have zero to four rows.
            binding.servicesListContainer.addNotNull(food?.createView(FlightAmenityView.AmenityType.FOOD))
            binding.servicesListContainer.addNotNull(wifi?.createView(FlightAmenityView.AmenityType.WIFI))
            binding.servicesListContainer.addNotNull(entertainment?.createView(FlightAmenityView.AmenityType.MULTIMEDIA))
            binding.servicesListContainer.addNotNull(power?.createView(FlightAmenityView.AmenityType.USB))
        }

        /**
         * Each row is given 8dp of vertical padding, full width and a 16dp bottom margin. The dp
         * values are converted to pixels through the item view.
         */
        private fun Amenity.createView(type: FlightAmenityView.AmenityType) =
            FlightAmenityView(itemView.context).apply {
                val padding = itemView.dpToPx(8f)
                setPadding(0, padding, 0, padding)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        bottomMargin = itemView.dpToPx(16f)
                    }
                // The second argument is a free or paid label chosen from the paid flag. The
                // exists flag and the amenity type are passed through unchanged.
                setData(description, getString(itemView, if (paid) R.string.paid else R.string.free), type, exists)
            }

        /**
         * This skips a null view, so an absent amenity never reaches addView.
         */
        private fun ViewGroup.addNotNull(view: View?) = view?.let { addView(it) }
    }
}

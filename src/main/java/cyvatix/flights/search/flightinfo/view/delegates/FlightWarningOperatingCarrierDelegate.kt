/*
 * Binds the list row warning that a flight is operated by a different carrier. bind builds a
 * message that contains the operating carrier's name, followed by a "more details" suffix in the
 * brand colour. A tap on the message calls the lambda passed to the delegate. The carrier logo is
 * loaded from a URL built by ImageUrlProvider, with a fallback image chosen from the equipment
 * type.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.recyclerview.widget.RecyclerView

import cyvatix.common.ui.util.getString
import cyvatix.common.ui.util.onSafeClick
import cyvatix.flights.search.common.ui.getCarrierPlaceholderRes
import cyvatix.flights.search.flightinfo.databinding.ItemFlightWarningOperatingCarrierBinding
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem.FlightOperatingCarrierDetails

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.ixdelia.utils.network.ImageUrlProvider

import ru.cyvatix.core.strings.R

internal class FlightWarningOperatingCarrierDelegate(
  private val onClickListener: () -> Unit
) : AbsListItemAdapterDelegate<FlightOperatingCarrierDetails, FlightInfoViewItem, FlightWarningOperatingCarrierDelegate.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val binding = ItemFlightWarningOperatingCarrierBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return ViewHolder(binding)
  }

  override fun isForViewType(
    item: FlightInfoViewItem,
    items: List<FlightInfoViewItem>,
    position: Int
  ): Boolean {
    return item is FlightInfoViewItem.FlightOperatingCarrierDetails
  }

  override fun onBindViewHolder(
    item: FlightOperatingCarrierDetails,
    holder: ViewHolder,
    payloads: List<Any>
  ) {
    holder.bind(item)
  }

  /**
   * It is an inner class so that bind can reach the delegate's onClickListener.
   */
  inner class ViewHolder(private val binding: ItemFlightWarningOperatingCarrierBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: FlightOperatingCarrierDetails) = with(binding) {
      // The first string is formatted with the carrier name. Only the appended "more details" part
      // is coloured with the brand primary colour.
      carrierInfoText.text = buildSpannedString {
        append(itemView.getString(R.string.flight_info_another_carrier, item.operatingCarrier.name))
        color(ContextCompat.getColor(itemView.context, cyvatix.common.ui.R.color.ds_brand_primary_500)) {
          append(itemView.getString(R.string.flight_info_more_details))
        }
      }

      // Registered through onSafeClick on every bind, so a recycled holder calls the same
      // delegate-level listener whatever item it shows.
      carrierInfoText.onSafeClick { onClickListener() }
      setCarrierLogo(item)
    }

    /**
     * A flight number that is not numeric becomes null through toIntOrNull. The logo size is read
     * in pixels from a shared dimension resource.
     */
    private fun getImageUri(carrierCode: String, flightNumber: String): String {
      return ImageUrlProvider.carrierLogoSquareImage(
        carrierCode,
        flightNumber.toIntOrNull(),
        itemView.resources.getDimensionPixelSize(
          cyvatix.context.flights.results.shared.ticketpreview.R.dimen.ticket_carriers_logo_size
        ),
        (itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
          Configuration.UI_MODE_NIGHT_YES
      )
    }

    fun setCarrierLogo(details: FlightOperatingCarrierDetails) = with(binding) {
      // The same equipment-type placeholder is shown while the logo loads and if it fails to load.
      carrierLogo.hierarchy.setPlaceholderImage(details.equipmentType.getCarrierPlaceholderRes())
      carrierLogo.hierarchy.setFailureImage(details.equipmentType.getCarrierPlaceholderRes())
      carrierLogo.setImageURI(getImageUri(details.operatingCarrier.iata, details.flightNumber.origin))
    }
  }
}

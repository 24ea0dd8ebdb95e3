/*
 * Shows a titled list of amenities for either a hotel or a room. The view is inflated by create,
 * then bindTo picks a title based on the model's type. applyAmenities then writes that title into
 * the header and rebuilds the amenity list with one view per item, each built by
 * AmenityViewFactory.
 */
package com.calbelor.ui.screen.hotel.main.segment.amenities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import cyvatix.common.ui.util.getString
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.api.model.Amenities
import com.calbelor.core.R
import com.calbelor.core.databinding.HlHotelSegmentAmenitiesBinding
import com.calbelor.strings.R as StringsR
import com.calbelor.ui.screen.hotel.toAmenitiesTitle
import com.calbelor.ui.screen.hotel.main.segment.amenities.hotel.HotelAmenitiesModel
import com.calbelor.ui.screen.hotel.main.segment.amenities.room.RoomAmenitiesModel
import com.calbelor.ui.view.recycler.ItemView

class AmenitiesView(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), ItemView<AmenitiesModel> {

    private val binding by viewBinding(HlHotelSegmentAmenitiesBinding::bind)

    /**
     * Only the two LoadedData variants draw anything. The hotel title is derived from the hotel's
     * type, while every room gets the same fixed string resource.
     */
    override fun bindTo(model: AmenitiesModel) {
        with(binding) {
            when (model) {
                is HotelAmenitiesModel.LoadedData ->
                    applyAmenities(model.data, model.hotelType.toAmenitiesTitle(resources))
                is RoomAmenitiesModel.LoadedData ->
                    applyAmenities(model.data, getString(StringsR.string.hl_rooms_amenities))
            }
        }
    }

    fun HlHotelSegmentAmenitiesBinding.applyAmenities(data: List<Amenities.Amenity>, title: String) {
        // The title and the amenity views below it are replaced on every bind.
        header.text = title
        amenities.removeAllViews()
        // Each amenity becomes its own freshly created view, and the list order follows the order
        // of data.
        amenities.add(
            data.map { AmenityViewFactory.createView(amenities, it) },
            2
        )
    }

    companion object {
        fun create(parent: ViewGroup): AmenitiesView {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing false for attachToRoot leaves adding the view to the caller. The cast only
            // succeeds if the layout's root element is an AmenitiesView.
            return inflater.inflate(R.layout.hl_hotel_segment_amenities, parent, false) as AmenitiesView
        }
    }
}

/*
 * Renders one nearby point-of-interest row: bindTo copies the model's icon resource, its title
 * with the first letter upper-cased, and its distance text into the bound child views.
 */
package com.calbelor.ui.screen.hotel.main.segment.location.poi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlViewHotelPoiItemBinding
import com.calbelor.ui.view.recycler.ItemView

class HotelPoiItemView(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet),
    ItemView<DistancePoiItemViewModel> {

    private val binding by viewBinding(HlViewHotelPoiItemBinding::bind)

    override fun bindTo(model: DistancePoiItemViewModel) {
        binding.icon.setImageResource(model.iconRes)
        binding.title.text = model.title.capitalize()
        binding.distanceTextView.text = model.distance
    }

    companion object {
        /**
         * Inflates without attaching to the parent, so the caller must attach the row; the cast
         * succeeds only when the layout's root element is this class.
         */
        fun create(parent: ViewGroup): HotelPoiItemView =
            (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.hl_view_hotel_poi_item, parent, false) as HotelPoiItemView
    }
}

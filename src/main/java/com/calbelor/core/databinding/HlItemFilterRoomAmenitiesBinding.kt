/*
 * Holds the room amenities filter item's views: a shimmer layout and a toggle group, under a root
 * that must be a RoomAmenitiesFilterView. bind casts the root first, so any other view fails with
 * ClassCastException, and then finds the children by id.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.screen.filters.amenities.room.RoomAmenitiesFilterView
import com.calbelor.ui.screen.filters.widget.toggle.ToggleGroup
import com.calbelor.ui.view.shimmer.ShimmerLayout
import com.calbelor.core.R

/** View binding of the layout hl_item_filter_room_amenities, whose root is a RoomAmenitiesFilterView. */
class HlItemFilterRoomAmenitiesBinding private constructor(
    private val rootView: RoomAmenitiesFilterView,
    val shimmerLayout: ShimmerLayout,
    val togglesGroup: ToggleGroup,
) : ViewBinding {
    override fun getRoot(): RoomAmenitiesFilterView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlItemFilterRoomAmenitiesBinding(
            view as RoomAmenitiesFilterView,
            view.findViewById(R.id.shimmerLayout),
            view.findViewById(R.id.togglesGroup),
        )

        /**
         * Leave attachToParent false unless parent is itself this filter view: with true, inflate
         * returns the parent and bind casts that.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlItemFilterRoomAmenitiesBinding =
            bind(inflater.inflate(R.layout.hl_item_filter_room_amenities, parent, attachToParent))
    }
}

package com.calbelor.ui.view.hotel

import com.calbelor.core.filters.DistanceTarget
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.SearchParams
import com.calbelor.utils.DisplayPriceConverter

/**
 * A hotel's row in a list of results: the hotel, its price as the profile shows prices (the stay or
 * a night), its distance from [distanceTarget], and its reviews count where [shouldShowHighlights].
 */
data class HotelListItemViewModel(
    val hotelData: GodHotel,
    val currency: String,
    val searchParams: SearchParams,
    val shouldUseTotalPricePerNight: Boolean,
    val distanceTarget: DistanceTarget?,
    val shouldShowHighlights: Boolean,
    val showExternalCityIconInDistanceLabel: Boolean,
) {
    /** The cheapest offer's price as shown, in the search's currency; null without offers. */
    val displayPrice: Double?
        get() = hotelData.minPriceOffer?.let {
            DisplayPriceConverter(shouldUseTotalPricePerNight, searchParams.calendarData.nightsCount).displayPrice(it.price)
        }

    /** Meters from the distance target, where there is one and it is known. */
    val distance: Double? get() = distanceTarget?.distanceTo(hotelData.hotel)
}

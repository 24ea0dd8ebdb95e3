package com.calbelor.ui.utils.kotlin

import com.calbelor.api.model.PropertyType
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.strings.R
import com.ixdelia.utils.resources.StringProvider

/** The target's name as lists and markers show it. */
fun DistanceTarget.title(stringProvider: StringProvider): String = when (this) {
    is DistanceTarget.SingleLocation.Poi -> poi.name
    is DistanceTarget.SingleLocation.CityCenter -> title ?: stringProvider.getString(R.string.hl_poi_city_center)
    is DistanceTarget.SingleLocation.MapPoint -> title ?: stringProvider.getString(R.string.hl_pin_on_map)
    is DistanceTarget.SingleLocation.SearchPoint -> title ?: stringProvider.getString(R.string.hl_pin_on_map)
    is DistanceTarget.SingleLocation.UserLocation -> title ?: stringProvider.getString(R.string.hl_poi_my_location)
    is DistanceTarget.MultipleLocations -> category.replace('_', ' ').replaceFirstChar { it.uppercaseChar() }
}

/** The property kind's name ("Apartment", "Villa" …). */
fun PropertyType.Extended.propertyName(stringProvider: StringProvider): String = stringProvider.getString(
    when (this) {
        PropertyType.Extended.HOTEL -> R.string.hl_property_hotel
        PropertyType.Extended.APARTHOTEL -> R.string.hl_property_aparthotel
        PropertyType.Extended.RESORT -> R.string.hl_property_resort
        PropertyType.Extended.HOSTEL -> R.string.hl_property_hostel
        PropertyType.Extended.MOTEL -> R.string.hl_property_motel
        PropertyType.Extended.APARTMENT -> R.string.hl_property_apartment
        PropertyType.Extended.VILLA -> R.string.hl_property_villa
        PropertyType.Extended.GUEST_HOUSE -> R.string.hl_property_guest_house
        PropertyType.Extended.OTHER -> R.string.hl_property_other
    }
)

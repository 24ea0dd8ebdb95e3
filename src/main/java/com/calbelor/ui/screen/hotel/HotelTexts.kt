package com.calbelor.ui.screen.hotel

import android.content.res.Resources
import com.calbelor.api.model.City
import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Season
import com.calbelor.strings.R

/** The place categories that stand for the seasons (beaches, ski lifts), which a city may have. */
fun City.collectSeasonPoiCategories(): Set<String> = Season.Category.SEASON_TO_POIS.values.toSet()

/** The amenities segment's title for this kind of property. */
fun PropertyType.Simple.toAmenitiesTitle(resources: Resources): String = resources.getString(
    if (this == PropertyType.Simple.HOSTEL) R.string.hl_hostel_amenities else R.string.hl_hotel_amenities
)

/** What a room preview without a room photo says instead. */
fun PropertyType.Simple.toPreviewPhotoPlaceholderTitle(resources: Resources): String = resources.getString(
    if (this == PropertyType.Simple.HOSTEL) R.string.hl_room_photo_placeholder_hostel else R.string.hl_room_photo_placeholder_hotel
)

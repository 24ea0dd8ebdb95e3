/*
 * Carries the rooms' loaded amenities to the amenities segment; unlike the hotel's case, it holds
 * no property type.
 */
package com.calbelor.ui.screen.hotel.main.segment.amenities.room

import com.calbelor.api.model.Amenities
import com.calbelor.ui.screen.hotel.main.segment.amenities.AmenitiesModel

sealed class RoomAmenitiesModel : AmenitiesModel {
    data class LoadedData(val data: List<Amenities.Amenity>) : RoomAmenitiesModel()
}

/*
 * Gives the amenities segment the hotel's loaded amenities together with the hotel's property
 * type, as the hotel's case of AmenitiesModel.
 */
package com.calbelor.ui.screen.hotel.main.segment.amenities.hotel

import com.calbelor.api.model.Amenities
import com.calbelor.api.model.PropertyType
import com.calbelor.ui.screen.hotel.main.segment.amenities.AmenitiesModel

sealed class HotelAmenitiesModel : AmenitiesModel {
    data class LoadedData(val data: List<Amenities.Amenity>, val hotelType: PropertyType.Simple) : HotelAmenitiesModel()
}

package com.calbelor.ui.screen.hotel.main.segment.location

import com.calbelor.api.model.Coordinates
import com.calbelor.ui.screen.hotel.main.segment.location.marker.MarkerViewModel
import com.calbelor.ui.screen.hotel.main.segment.location.poi.DistancePoiItemViewModel
import com.calbelor.ui.screen.hotel.main.segment.location.poiscore.HotelPoiScoresViewModel

/** The hotel screen's location segment: the address, the map's markers, the places nearby. */
data class HotelLocationModel(
    val name: String,
    val address: String,
    val coordinates: Coordinates,
    val mapMarkers: List<MarkerViewModel>,
    val hotelPoiScores: HotelPoiScoresViewModel?,
    val distancePois: List<DistancePoiItemViewModel>,
    val hotelHint: HotelHintModel?,
)

/** What is good about the hotel's location, in one line. */
data class HotelHintModel(val text: String)

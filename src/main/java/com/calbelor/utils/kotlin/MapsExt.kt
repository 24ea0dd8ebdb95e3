package com.calbelor.utils.kotlin

import com.calbelor.api.model.Coordinates
import com.ixdelia.maps.model.LatLng

/** The point where the map draws these coordinates. */
fun Coordinates.toLatLng(): LatLng = LatLng(latitude, longitude)

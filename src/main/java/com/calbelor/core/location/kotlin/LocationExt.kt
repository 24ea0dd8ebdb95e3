/*
 * These extensions turn an Android Location into Coordinates and measure the distance between any
 * mix of Location and Coordinates values. Every variant passes its raw latitudes and longitudes to
 * simpleDistance, which converts them to radians.
 */
package com.calbelor.core.location.kotlin

import android.location.Location
import com.calbelor.api.model.Coordinates

fun Location.toCoordinates() = Coordinates(latitude, longitude)

fun Coordinates.simpleDistanceTo(point: Coordinates): Double = simpleDistance(latitude, longitude, point.latitude, point.longitude)

fun Location.simpleDistanceTo(point: Location): Double = simpleDistance(latitude, longitude, point.latitude, point.longitude)

fun Location.simpleDistanceTo(point: Coordinates): Double = simpleDistance(latitude, longitude, point.latitude, point.longitude)

// Great-circle distance in meters (spherical law of cosines).
fun simpleDistance(lat1: Double, long1: Double, lat2: Double, long2: Double): Double {
  // Identical points return zero directly, because rounding could push the acos argument just
  // above 1 and yield NaN.
  return if (lat1 == lat2 && long1 == long2) {
    0.0
  } else {
    val d2r = Math.PI / 180.0
    val phi1 = lat1 * d2r
    val phi2 = lat2 * d2r
    val lam1 = long1 * d2r
    val lam2 = long2 * d2r
    6_371_010.0 * Math.acos(Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(lam2 - lam1))
  }
}

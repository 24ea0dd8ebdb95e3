/*
 * A latitude/longitude box with closed edges: a point on an edge is inside, and boxes that only
 * touch count as intersecting.
 */
package com.ixdelia.maps.model

/** The part of the map between [southwest] and [northeast] (no wrap over the antimeridian). */
data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    operator fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude && point.longitude in southwest.longitude..northeast.longitude

    /**
     * Two boxes overlap unless one lies wholly north, south, east or west of the other.
     */
    fun intersects(other: LatLngBounds): Boolean =
        other.southwest.latitude <= northeast.latitude && other.northeast.latitude >= southwest.latitude &&
            other.southwest.longitude <= northeast.longitude && other.northeast.longitude >= southwest.longitude

    /**
     * This is the midpoint of each axis; for WORLD it is (0, 0).
     */
    val center: LatLng get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    companion object {
        val WORLD = LatLngBounds(LatLng(-90.0, -180.0), LatLng(90.0, 180.0))
    }
}

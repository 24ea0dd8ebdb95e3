/*
 * The kinds of place a hotel search can start from.
 */
package com.calbelor.sdk.model.params

enum class DestinationType {
    CITY,
    HOTEL,
    LOCATION_AIRPORT,
    LOCATION_POI,
    MAP_POINT,
    USER_LOCATION,
}

/*
 * A city with Latin names, a center point and a hotel count. metaSearchRequired is false when the
 * JSON omits it.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class City(
    val id: Int,
    val name: String,
    val latinName: String,
    val latinFullName: String,
    val countryName: String,
    val latinCountryName: String,
    val centerCoordinates: Coordinates,
    val hotelsCount: Int,
    val metaSearchRequired: Boolean = false,
) : java.io.Serializable

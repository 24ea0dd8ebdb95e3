/*
 * A point given as latitude and longitude, for JSON and Java serialization.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
) : java.io.Serializable

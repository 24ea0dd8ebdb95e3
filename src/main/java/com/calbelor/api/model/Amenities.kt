/*
 * Hotel amenities in three lists (room, hotel and spoken languages), each entry a name and slug,
 * readable from JSON.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Amenities(
    val roomAmenities: List<Amenity>,
    val hotelAmenities: List<Amenity>,
    val languages: List<Amenity>,
) : java.io.Serializable {

    @Serializable
    data class Amenity(
        val name: String,
        val slug: String,
    ) : java.io.Serializable
}

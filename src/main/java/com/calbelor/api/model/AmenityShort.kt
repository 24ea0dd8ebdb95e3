/*
 * One amenity with its id and group name, for JSON and Java serialization.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AmenityShort(
    val id: Int,
    val name: String,
    val slug: String,
    val groupName: String,
) : java.io.Serializable

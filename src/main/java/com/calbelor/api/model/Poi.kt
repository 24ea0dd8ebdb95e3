package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Poi(
    val id: Int,
    val name: String,
    /** "airport", "metro_station", "beach", …, as the server names it. */
    val category: String,
    val coordinates: Coordinates,
    val metaSearchRequired: Boolean = false,
) : java.io.Serializable

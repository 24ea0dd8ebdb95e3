package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class HotelPoiScores(
    val scores: List<HotelPoiScore>,
    /** How many signals the scores rest on; 0 hides their label. */
    val signals: Int,
) : java.io.Serializable

@Serializable
data class HotelPoiScore(
    val name: String,
    val localizedTitle: String,
    val value: Int,
    val pois: List<HotelPoi>,
) : java.io.Serializable

@Serializable
data class HotelPoi(
    val title: String,
    val distance: Int,
) : java.io.Serializable

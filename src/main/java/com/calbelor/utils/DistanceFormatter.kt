package com.calbelor.utils

import java.text.DecimalFormat

/** Distances in metres as short texts. */
class DistanceFormatter(private val metersUnit: String = "m", private val kilometersUnit: String = "km") {

    /** Under 1 km in metres ("800 m"); from 1 km in kilometres with one decimal ("1.2 km", "12 km"). */
    fun formatShortWithFirstKmScaledToMeters(meters: Int): String = when {
        meters < 1000 -> "$meters $metersUnit"
        meters < 10_000 -> DecimalFormat("0.#").format(meters / 1000.0) + " $kilometersUnit"
        else -> "${meters / 1000} $kilometersUnit"
    }
}

package com.calbelor.api.model

/** A season of a city: [category] "beach" or "ski". */
data class Season(
    val category: String,
) {
    object Category {
        /** The poi category that stands for each season category. */
        val SEASON_TO_POIS: Map<String, String> = mapOf("beach" to "beach", "ski" to "ski_lift")
    }
}

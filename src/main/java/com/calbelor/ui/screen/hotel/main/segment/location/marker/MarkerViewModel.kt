package com.calbelor.ui.screen.hotel.main.segment.location.marker

import androidx.annotation.DrawableRes
import com.calbelor.api.model.Coordinates

/** A marker on the hotel's map; [anchor]: the icon's point (fractions of its size) that lies on the spot. */
data class MarkerViewModel(
    val coordinates: Coordinates,
    @DrawableRes val iconRes: Int,
    val label: String? = null,
    val anchor: Pair<Float, Float> = 0.5f to 0.5f,
)

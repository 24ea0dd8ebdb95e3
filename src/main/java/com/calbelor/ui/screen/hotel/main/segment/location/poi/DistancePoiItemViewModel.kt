package com.calbelor.ui.screen.hotel.main.segment.location.poi

import androidx.annotation.DrawableRes

/** A place near the hotel and how far it is ("800 m"). */
data class DistancePoiItemViewModel(
    @DrawableRes val iconRes: Int,
    val title: String,
    val distance: String,
)

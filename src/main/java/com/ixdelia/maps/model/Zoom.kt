package com.ixdelia.maps.model

import kotlin.math.pow

/** The degrees that one pixel spans at [zoomLevel]: the world is one 256 px tile wide at zoom 0, twice as wide a level. */
fun degreesPerPixel(zoomLevel: Float): Double = 360.0 / (TILE_SIZE_PX * 2.0.pow(zoomLevel.toDouble()))

private const val TILE_SIZE_PX = 256.0

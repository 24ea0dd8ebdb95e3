/*
 * Returns the span of known distances to the target. For example, distances 3.0, null and 1.5 give
 * 1.5..3.0, and no known distances give 0.0..0.0.
 */
package com.calbelor.core.filters.kotlin

import com.calbelor.core.filters.DistanceTarget
import com.calbelor.sdk.model.GodHotel

fun List<GodHotel>.distanceRangeTo(distanceTarget: DistanceTarget): ClosedFloatingPointRange<Double> =
    mapNotNull { distanceTarget.distanceTo(it.hotel) }
        .sorted()
        .run {
            (firstOrNull() ?: 0.0)..(lastOrNull() ?: 0.0)
        }

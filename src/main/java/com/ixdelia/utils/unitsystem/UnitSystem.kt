/*
 * Two unit systems: metric and non-metric, with nothing in between.
 */
package com.ixdelia.utils.unitsystem

enum class UnitSystem {
    METRIC,
    NON_METRIC,
}

/*
 * A Boolean delegate that pushes the new value into the given filters' stream, but only when an
 * assignment actually changes the value.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class StreamNotifyingProperty(
    initialValue: Boolean,
    private val filters: DisableGlobalFilters
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue != oldValue) {
            filters.stream.accept(newValue)
        }
    }
}

/*
 * Holds what the property-type filter shows: one entry per property type, the two exclusion flags,
 * and one toggle state shared by both exclusion check boxes.
 */
package com.calbelor.ui.screen.filters.properties

import androidx.annotation.DrawableRes
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ToggleState

/** The property type toggles (keys "0".."3") and the two "exclude" check boxes. */
internal data class PropertyTypesFilterViewModel(
    val propertyTypes: List<PropertyType>,
    val excludeDormitories: Boolean,
    val excludeSoldOutProperties: Boolean,
    val excludePropertiesState: ToggleState,
) {
    /**
     * One property type's toggle. isSelected and state are kept apart, so a selected type can
     * still show as DISABLED or LOADING.
     */
    data class PropertyType(
        val key: String,
        val title: String,
        @DrawableRes val iconRes: Int,
        val isSelected: Boolean,
        val state: ToggleState,
    )
}

/*
 * Holds the property types filter item's views: a toggle group of property types, a shimmer layout
 * and two checkboxes. The root must be a PropertyTypesFilterView, which bind casts before it looks
 * the children up by id. The class is internal, so only this module can build it.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.screen.filters.properties.PropertyTypesFilterView
import com.calbelor.ui.screen.filters.properties.PropertyTypesToggleGroup
import com.calbelor.ui.view.shimmer.ShimmerLayout
import com.calbelor.core.R

/** View binding of the layout hl_item_filter_property_types, whose root is a PropertyTypesFilterView. */
internal class HlItemFilterPropertyTypesBinding private constructor(
    private val rootView: PropertyTypesFilterView,
    val propertyTypesContainer: PropertyTypesToggleGroup,
    val excludeShimmerLayout: ShimmerLayout,
    val excludeDormitoriesCheckBox: CheckBox,
    val excludeSoldOutPropertiesCheckBox: CheckBox,
) : ViewBinding {
    override fun getRoot(): PropertyTypesFilterView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlItemFilterPropertyTypesBinding(
            view as PropertyTypesFilterView,
            view.findViewById(R.id.propertyTypesContainer),
            view.findViewById(R.id.excludeShimmerLayout),
            view.findViewById(R.id.excludeDormitoriesCheckBox),
            view.findViewById(R.id.excludeSoldOutPropertiesCheckBox),
        )

        /**
         * With attachToParent true, inflate would return the parent and bind would cast the
         * parent. The default false binds the layout's own root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlItemFilterPropertyTypesBinding =
            bind(inflater.inflate(R.layout.hl_item_filter_property_types, parent, attachToParent))
    }
}

/*
 * Toggle group for property types whose only item delegate is the shimmerable text-and-icon
 * delegate, so it renders the ShimmerableTextIconItem models that the view builds.
 */
package com.calbelor.ui.screen.filters.properties

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.calbelor.ui.screen.filters.widget.toggle.ShimmerableTextIconToggleItemDelegate
import com.calbelor.ui.screen.filters.widget.toggle.ToggleGroup
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemDelegate
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel

internal class PropertyTypesToggleGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ToggleGroup(context, attrs, defStyleAttr) {

    /**
     * createDelegates reads this lateinit field, so it must be assigned, as create does, before
     * delegates are created, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var valueAnimator: ValueAnimator

    override fun createDelegates(): List<ToggleItemDelegate<out ToggleItemModel, *>> =
        listOf(ShimmerableTextIconToggleItemDelegate(valueAnimator))
}

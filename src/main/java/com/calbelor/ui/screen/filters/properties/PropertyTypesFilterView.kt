/*
 * Custom layout that renders the property-type filter model and exposes user input as streams for
 * the presenter. bindTo turns each type into a shimmerable toggle item, drives both exclusion
 * checkboxes from the single excludePropertiesState, and enables the whole layout when any part of
 * it is usable. Instances must come from create, which sets component before createPresenter reads
 * it and gives one shimmer animator to the toggle container and to the exclusion shimmer layout.
 */
package com.calbelor.ui.screen.filters.properties

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import cyvatix.library.mvp.view.layout.MvpConstraintLayout
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlItemFilterPropertyTypesBinding
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ShimmerableTextIconItem
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ToggleState
import com.calbelor.utils.kotlin.getFloatDimension
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.Observable

internal class PropertyTypesFilterView(
    context: Context,
    attrs: AttributeSet,
) : MvpConstraintLayout<PropertyTypesFilterContract.View, PropertyTypesFilterPresenter>(context, attrs),
    PropertyTypesFilterContract.View {

    /**
     * Assigned in create; reading it earlier, for example through createPresenter, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: PropertyTypesFilterComponent

    private val binding: HlItemFilterPropertyTypesBinding by viewBinding(HlItemFilterPropertyTypesBinding::bind)

    override fun createPresenter(): PropertyTypesFilterPresenter {
        return component.presenter()
    }

    /**
     * While the layout is disabled, each event that reaches interception shows the
     * uncompleted-search toast. The event still goes to super, so touch handling itself is
     * unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindTo(viewModel: PropertyTypesFilterViewModel) {
        with(binding) {
            propertyTypesContainer.items = viewModel.propertyTypes.map { propertyType ->
                ShimmerableTextIconItem(
                    key = propertyType.key,
                    text = propertyType.title,
                    icon = propertyType.iconRes,
                    isSelected = propertyType.isSelected,
                    state = propertyType.state
                )
            }

            val disabledAlpha = context.getFloatDimension(R.dimen.hl_disabled_alpha)
            val enabledAlpha = context.getFloatDimension(R.dimen.hl_enabled_alpha)
            // Full alpha is used only in ENABLED; LOADING and DISABLED both dim the checkboxes.
            val excludeFiltersAlpha = if (viewModel.excludePropertiesState == ToggleState.ENABLED) {
                enabledAlpha
            } else {
                disabledAlpha
            }

            // Setting isChecked fires the checkbox's change listener when the value differs, so
            // the checkedChanges streams below also emit values written from the model, not only
            // user taps.
            excludeDormitoriesCheckBox.isChecked = viewModel.excludeDormitories
            excludeDormitoriesCheckBox.isEnabled = viewModel.excludePropertiesState == ToggleState.ENABLED
            excludeDormitoriesCheckBox.alpha = excludeFiltersAlpha

            excludeSoldOutPropertiesCheckBox.isChecked = viewModel.excludeSoldOutProperties
            excludeSoldOutPropertiesCheckBox.isEnabled = viewModel.excludePropertiesState == ToggleState.ENABLED
            excludeSoldOutPropertiesCheckBox.alpha = excludeFiltersAlpha

            // The shimmer covers only the exclusion block and runs only while its state is
            // LOADING.
            excludeShimmerLayout.setActive(viewModel.excludePropertiesState == ToggleState.LOADING)

            // Example: non-final results leave villas LOADING but hotels ENABLED, so the layout
            // stays enabled. Only when nothing is usable does it become disabled, and then touches
            // show the toast.
            isEnabled = viewModel.excludePropertiesState == ToggleState.ENABLED ||
                viewModel.propertyTypes.any { it.state == ToggleState.ENABLED }
        }
    }

    override fun togglePropertyType(): Observable<String> {
        return binding.propertyTypesContainer.toggles()
    }

    override fun toggleExcludeDormitories(): Observable<Boolean> {
        // RxBinding's checkedChanges emits the current checked state on subscribe and then every
        // change.
        return binding.excludeDormitoriesCheckBox.checkedChanges()
    }

    override fun toggleExcludeSoldOutProperties(): Observable<Boolean> {
        return binding.excludeSoldOutPropertiesCheckBox.checkedChanges()
    }

    companion object {

        fun create(
            parent: ViewGroup,
            filtersComponent: FiltersComponent,
            shimmerAnimator: ValueAnimator,
        ): PropertyTypesFilterView =
            HlItemFilterPropertyTypesBinding.inflate(
                parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                parent,
                false
            ).apply {
                // root is this view type, and its component is built from filtersComponent before
                // the presenter is requested.
                root.component = DaggerPropertyTypesFilterComponent.factory()
                    .create(filtersComponent)
                // One animator drives the shimmer of both the toggle items and the exclusion
                // block.
                propertyTypesContainer.valueAnimator = shimmerAnimator
                excludeShimmerLayout.valueAnimator = shimmerAnimator
            }.root
    }
}

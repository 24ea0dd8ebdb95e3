/*
 * The price row. create() inflates the layout, gives the root its own PriceFilterComponent and the
 * shared shimmer animator, and the presenter comes from that component. Slider changes go to one
 * of two relays depending on whether the slider is pressed. bindTo switches between a disabled
 * placeholder, an enabled slider placed at the model's range, and a label-only update.
 */
package com.calbelor.ui.screen.filters.price

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.calbelor.core.databinding.HlItemFilterPriceBinding
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.mvp.view.layout.MvpConstraintLayout
import cyvatix.library.viewbinding.viewBinding
import io.reactivex.Observable

/** The price row: the range's label, a slider over the results' prices (0..1) and a reset. */
class PriceFilterView(context: Context, attrs: AttributeSet) :
    MvpConstraintLayout<PriceFilterContract.View, PriceFilterPresenter>(context, attrs),
    PriceFilterContract.View {

    /**
     * Set by create() before the presenter is made; createPresenter reads it, so reading it unset
     * throws.
     */
    lateinit var component: PriceFilterComponent

    private val binding: HlItemFilterPriceBinding by viewBinding(HlItemFilterPriceBinding::bind)
    /**
     * PublishRelay never completes or errors and keeps no last value, so a subscriber sees only
     * changes made after it subscribes.
     */
    private val tracking = PublishRelay.create<ClosedFloatingPointRange<Double>>()
    private val releases = PublishRelay.create<ClosedFloatingPointRange<Double>>()

    override fun createPresenter(): PriceFilterPresenter = component.presenter()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The slider is pressed while a thumb is dragged; its last change comes once it is let go.
        binding.slider.setOnValuesChangedListener { slider, from, to ->
            (if (slider.isPressed) tracking else releases).accept(from.toDouble()..to.toDouble())
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While the row is disabled, every intercepted touch shows this toast, yet the touch still
        // goes on to the normal handling.
        if (!isEnabled) Toasts.showUncompletedSearchErrorFilters(context)
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindTo(viewModel: PriceFilterViewModel) = with(binding) {
        when (viewModel) {
            is PriceFilterViewModel.NotInitialized -> {
                priceRange.text = viewModel.priceRangeLabel
                shimmerLayout.isActive = viewModel.isLoading
                // Without a filter yet, the slider sits at its full 0..1 range.
                slider.setValues(0f, 1f)
                reset.visibility = View.GONE
                isEnabled = false
            }
            is PriceFilterViewModel.Initialized -> {
                priceRange.text = viewModel.priceRangeLabel
                shimmerLayout.isActive = false
                slider.setValues(viewModel.priceRange.start.toFloat(), viewModel.priceRange.endInclusive.toFloat())
                reset.visibility = if (viewModel.applyFiltersButtonEnabled) View.VISIBLE else View.GONE
                isEnabled = true
            }
            is PriceFilterViewModel.PriceRangeLabel -> priceRange.text = viewModel.priceRangeLabel
        }
        // Runs after every branch; a PriceRangeLabel leaves the row's isEnabled as it was, so the
        // slider keeps the state set by the last full model.
        slider.isEnabled = isEnabled
    }

    override fun sliderTracking(): Observable<ClosedFloatingPointRange<Double>> = tracking

    override fun sliderReleases(): Observable<ClosedFloatingPointRange<Double>> = releases

    override fun resetClicks(): Observable<Unit> = binding.reset.clicks()

    companion object {

        fun create(parent: ViewGroup, filtersComponent: FiltersComponent, shimmerAnimator: ValueAnimator): PriceFilterView {
            val binding = HlItemFilterPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Each row built here gets its own component, and with it its own presenter and
            // interactor.
            binding.root.component = DaggerPriceFilterComponent.factory().create(filtersComponent)
            binding.shimmerLayout.setValueAnimator(shimmerAnimator)
            return binding.root
        }
    }
}

package com.calbelor.ui.screen.filters.price

import io.reactivex.Observable

interface PriceFilterContract {
    interface Interactor {
        fun viewModel(): Observable<PriceFilterViewModel>

        /** The slider was let go at [sliderRange] (0..1): the filter takes the prices there. */
        fun changeSliderRange(sliderRange: ClosedFloatingPointRange<Double>)

        /** The slider moves: only the label follows. */
        fun changePriceRangeTracking(sliderRange: ClosedFloatingPointRange<Double>)

        fun resetPriceFilter()
    }
}

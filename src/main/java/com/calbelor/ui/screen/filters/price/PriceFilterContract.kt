package com.calbelor.ui.screen.filters.price

import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

interface PriceFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: PriceFilterViewModel)

        /** The slider's range (0..1) while it moves. */
        fun sliderTracking(): Observable<ClosedFloatingPointRange<Double>>

        /** The slider's range (0..1) once let go. */
        fun sliderReleases(): Observable<ClosedFloatingPointRange<Double>>

        fun resetClicks(): Observable<Unit>
    }

    interface Interactor {
        fun viewModel(): Observable<PriceFilterViewModel>

        /** The slider was let go at [sliderRange] (0..1): the filter takes the prices there. */
        fun changeSliderRange(sliderRange: ClosedFloatingPointRange<Double>)

        /** The slider moves: only the label follows. */
        fun changePriceRangeTracking(sliderRange: ClosedFloatingPointRange<Double>)

        fun resetPriceFilter()
    }
}

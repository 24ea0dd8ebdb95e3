package com.calbelor.ui.screen.filters.price

import android.graphics.PointF

/** The price filter: its range's label, the slider's range (0..1) and the prices' chart. */
sealed class PriceFilterViewModel {
    data class NotInitialized(val priceRangeLabel: String, val chartPoints: List<PointF>, val isLoading: Boolean) : PriceFilterViewModel()

    data class Initialized(
        val applyFiltersButtonEnabled: Boolean,
        val priceRangeLabel: String,
        val priceRange: ClosedFloatingPointRange<Double>,
        val filteredHistogramPoints: List<PointF>,
    ) : PriceFilterViewModel()

    /** Only the label changes while the slider moves. */
    data class PriceRangeLabel(val priceRangeLabel: String) : PriceFilterViewModel()
}

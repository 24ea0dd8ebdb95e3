package com.calbelor.ui.screen.filters.price

import android.graphics.PointF

import cyvatix.library.filters.base.Filter
import cyvatix.library.util.SerializableRange

import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.filters.filter.PriceFilter
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import com.calbelor.ui.screen.filters.price.chart.PriceGraphCalculator
import com.calbelor.ui.screen.filters.price.chart.PriceSliderCalculator
import com.calbelor.ui.screen.filters.price.chart.SliderCalculator
import com.calbelor.utils.DisplayPriceConverter
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.functions.Function3

import kotlinx.coroutines.rx2.asObservable

open class PriceFilterInteractor(
    val searchRepository: SearchRepository,
    val filtersRepository: FiltersRepository,
    val priceFormatter: PriceFormatter,
    val currencySignFormatter: CurrencySignFormatter,
    val profilePreferences: ProfilePreferences
) : PriceFilterContract.Interactor {

    val viewModelRelay: PublishRelay<PriceFilterViewModel> = PublishRelay.create()

    val numNights: Int
    val currency: String

    val filters: Filters
    val priceFilter: PriceFilter
    val priceGraphCalculator: PriceGraphCalculator

    lateinit var displayPriceConverter: DisplayPriceConverter
    lateinit var priceSliderCalculator: PriceSliderCalculator

    init {
        val searchParams = checkNotNull(searchRepository.searchStream.value).initialData.searchParams
        numNights = searchParams.calendarData.nightsCount
        currency = searchParams.additionalData.currency

        filters = checkNotNull(filtersRepository.filters)
        priceFilter = checkNotNull(filtersRepository.filters).priceFilter
        priceGraphCalculator = PriceGraphCalculator()
    }

    override fun viewModel(): Observable<PriceFilterViewModel> {
        val viewModelSource = Observable.combineLatest(
            searchRepository.searchStream,
            filtersRepository.priceFilterDataStream,
            profilePreferences.totalPricePerNight.asObservable(),
            Function3 { search: Search, prices: List<Double>, displayPricePerNight: Boolean ->
                if (search is Search.Results && priceFilter.state == Filter.State.AVAILABLE) {
                    createInitializedViewModel(search, prices, displayPricePerNight)
                } else {
                    createNotInitializedViewModel(search)
                }
            }
        )

        return viewModelRelay.mergeWith(viewModelSource)
    }

    fun createNotInitializedViewModel(search: Search): PriceFilterViewModel {
        val currencySign = currencySignFormatter.getSign(currency)

        val priceRangeLabel = StringBuilder("$currencySign\u00a0\u2013\u00a0").apply {
            repeat(4) { append(currencySign) }
        }.toString()

        return PriceFilterViewModel.NotInitialized(
            priceRangeLabel = priceRangeLabel,
            chartPoints = STUB_CHART_POINTS,
            isLoading = search is Search.Results && !search.isFinal
        )
    }

    fun createInitializedViewModel(
        results: Search.Results,
        filteredPrices: List<Double>,
        displayPricePerNight: Boolean
    ): PriceFilterViewModel {
        displayPriceConverter = DisplayPriceConverter(displayPricePerNight, numNights)
        priceSliderCalculator = PriceSliderCalculator(
            prices = displayPriceConverter.displayPrices(calculatePrices(results.hotels))
        )
        return createInitializedViewModel(checkNotNull(priceFilter.params).range, filteredPrices)
    }

    fun createInitializedViewModel(
        priceRange: ClosedRange<Double>,
        filteredPrices: List<Double>
    ): PriceFilterViewModel {
        val displayedFilteredPrices = displayPriceConverter.displayPrices(filteredPrices)
        val displayPriceRange = displayPriceConverter.displayPriceRange(priceRange)

        val graphPoints = priceGraphCalculator.graphPoints(
            calculator = priceSliderCalculator,
            prices = displayedFilteredPrices
        )

        return PriceFilterViewModel.Initialized(
            applyFiltersButtonEnabled = priceFilter.isEnabled,
            priceRangeLabel = format(priceFormatter, displayPriceRange),
            priceRange = sliderRange(priceSliderCalculator, displayPriceRange),
            filteredHistogramPoints = graphPoints.mapIndexed { index, value ->
                PointF(index.toFloat(), value)
            }
        )
    }

    override fun changeSliderRange(sliderRange: ClosedFloatingPointRange<Double>) {
        val totalPriceRange = displayPriceConverter.totalPriceRange(
            totalPriceRange = priceRange(priceSliderCalculator, sliderRange)
        )
        changePriceRange(
            filteredPrices = filtersRepository.priceFilterDataStream.value ?: emptyList(),
            prevRange = checkNotNull(priceFilter.params).range,
            newRange = totalPriceRange
        )
    }

    override fun changePriceRangeTracking(sliderRange: ClosedFloatingPointRange<Double>) {
        viewModelRelay.accept(
            PriceFilterViewModel.PriceRangeLabel(
                priceRangeLabel = format(
                    priceFormatter,
                    priceRange(priceSliderCalculator, sliderRange)
                )
            )
        )
    }

    override fun resetPriceFilter() {
        priceFilter.reset()
    }

    open fun changePriceRange(
        filteredPrices: List<Double>,
        prevRange: ClosedRange<Double>,
        newRange: ClosedFloatingPointRange<Double>
    ) {
        // An unchanged range is pushed to the view directly
        if (prevRange == SerializableRange(newRange.start, newRange.endInclusive)) {
            viewModelRelay.accept(
                createInitializedViewModel(
                    priceRange = newRange,
                    filteredPrices = filteredPrices
                )
            )
        }

        priceFilter.params = PriceFilter.Params(
            range = SerializableRange(newRange.start, newRange.endInclusive)
        )
    }

    fun sliderRange(
        sliderCalculator: PriceSliderCalculator,
        priceRange: ClosedFloatingPointRange<Double>
    ): ClosedFloatingPointRange<Double> {
        val sliderMin = sliderCalculator.sliderValue(priceRange.start)
        val sliderMax = sliderCalculator.sliderValue(priceRange.endInclusive)
        return sliderMin..sliderMax
    }

    fun priceRange(
        priceSliderCalculator: PriceSliderCalculator,
        sliderRange: ClosedFloatingPointRange<Double>
    ): ClosedFloatingPointRange<Double> {
        val minPrice = priceSliderCalculator.priceValue(sliderRange.start, SliderCalculator.RoundingRule.FLOOR)
        val maxPrice = priceSliderCalculator.priceValue(sliderRange.endInclusive, SliderCalculator.RoundingRule.CEIL)
        return minPrice..maxPrice
    }

    fun calculatePrices(hotels: List<GodHotel>): List<Double> {
        return hotels.flatMap { it.offers }.map { it.price }
    }

    fun format(
        priceFormatter: PriceFormatter,
        priceRange: ClosedFloatingPointRange<Double>
    ): String {
        val startLabel = priceFormatter.format(priceRange.start, currency)
        val endLabel = priceFormatter.format(priceRange.endInclusive, currency)
        return "$startLabel \u2013\u00a0$endLabel"
    }

    companion object {

        // Placeholder histogram shown while the filter is not initialized
        @Deprecated("Stub chart points")
        val STUB_CHART_POINTS: List<PointF> = listOf(
            PointF(0f, 0f),
            PointF(1f, 5f),
            PointF(2f, 3f),
            PointF(3f, 3f),
            PointF(4f, 7f),
            PointF(5f, 2f),
            PointF(6f, 1f),
            PointF(7f, 0f)
        )
    }
}

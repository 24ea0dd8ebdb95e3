/*
 * Shows the lowest prices for the search's route as a horizontal bar chart over a window of DAYS
 * departure dates, with the search's date selected. onViewCreated builds the adapter, wires the
 * direct-flights checkbox and calls load. load cancels any running request, fetches prices on the
 * io scheduler through prices, turns them into columns and applies them on the main thread. The
 * chart's filters live inside initialParams, the fragment's argument, so every change is written
 * back there.
 */
package cyvatix.context.flights.results.feature.pricechart.presentation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import cyvatix.common.ui.widget.barchart.BarChartColumnItem
import cyvatix.common.ui.widget.barchart.BarchartColumnAdapter
import cyvatix.library.android.view.dpToPx
import cyvatix.library.fragmentargs.argument
import cyvatix.shared.minprices.PriceCalendarItem
import cyvatix.shared.pricechart.filters.domain.PriceChartFilter
import cyvatix.shared.pricechart.filters.domain.PriceChartFilters
import cyvatix.shared.pricechart.view.PriceChartColumnMapper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import timber.log.Timber

/**
 * The lowest prices of the search's route by departure date, [DAYS] days around its date, as a bar
 * chart; the direct-flights filter narrows them.
 */
class PriceChartFragment : Fragment() {

    /** Kept in the arguments, with the filters as they change, so that a recreated chart has them too. */
    var initialParams: PriceChartInitialParams by argument()
        private set

    var chartFilters: PriceChartFilters
        get() = initialParams.currentFilters
        private set(value) {
            // The setter copies the whole params with the new filters into the argument, so a
            // toggled Direct filter is still there when the fragment is recreated.
            initialParams = initialParams.copy(currentFilters = value)
        }

    /** The chart's columns, as last loaded. */
    var columns: List<BarChartColumnItem> = emptyList()
        private set

    /**
     * Holds the running request so that the next load or onDestroyView can cancel it. It starts
     * empty, so the first dispose does nothing.
     */
    private var loading: Disposable = Disposables.empty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_price_chart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val params = initialParams.params
        view.findViewById<TextView>(R.id.price_chart_title).text =
            getString(R.string.price_chart_title, params.origin, params.destination)
        val adapter = BarchartColumnAdapter(
            barWidth = view.dpToPx(24f), barHeight = view.dpToPx(120f), unknownBarHeight = view.dpToPx(4f), barMargin = view.dpToPx(4f),
            textColor = Color.DKGRAY, unknownTextColor = Color.GRAY, unknownTextColorHighlight = Color.WHITE,
            colorNormal = COLOR_NORMAL, colorHighlight = COLOR_HIGHLIGHT, colorAccent = COLOR_ACCENT,
            colorUnknown = Color.LTGRAY, colorUnknownSelected = Color.GRAY,
        )
        view.findViewById<RecyclerView>(R.id.price_chart_columns).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        view.findViewById<CheckBox>(R.id.price_chart_direct).apply {
            // The checked state is set before the listener is attached, so this initial assignment
            // does not start a second load.
            isChecked = chartFilters.filters.any { it is PriceChartFilter.Direct && it.isChecked }
            // The listener ignores the new checked value and flips every Direct filter with
            // switchedCopy, leaving the other filters unchanged, then reloads.
            setOnCheckedChangeListener { _, _ ->
                chartFilters = chartFilters.copy(filters = chartFilters.filters.map { if (it is PriceChartFilter.Direct) it.switchedCopy() else it })
                load(adapter)
            }
        }
        load(adapter)
    }

    override fun onDestroyView() {
        // Cancels before the view goes away, so a late response does not update an adapter whose
        // view is gone.
        loading.dispose()
        super.onDestroyView()
    }

    private fun load(adapter: BarchartColumnAdapter) {
        val params = initialParams.params
        // The window starts half of DAYS before the search date but never before today. For a
        // search date of the 20th with DAYS 14 (7 days back): if today is the 10th the start is
        // the 13th; if today is the 16th the start is the 16th.
        val start = maxOf(LocalDate.now(), params.dateFrom.minusDays(DAYS / 2L))
        // Cancels the previous request, so an older response cannot overwrite columns from a newer
        // filter state.
        loading.dispose()
        loading = prices(start)
            .subscribeOn(Schedulers.io())
            .map { items ->
                val priceMap = items.associate { LocalDate.parse(it.departDate) to it.value.toLong() * params.passengers }
                // The price map holds each date's price times the passenger count, for example 120
                // × 3 = 360. If two items share a date, associate keeps the last one. The mapper
                // receives the window start, the search date and DAYS to lay out the columns.
                PriceChartColumnMapper().map(start, params.dateFrom, priceMap, DAYS)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ columns ->
                this.columns = columns
                adapter.items = columns
                // The selected column is the offset of the search date from the window start: 7
                // for a start on the 13th and a date of the 20th, but 4 when the start is clamped
                // to the 16th.
                adapter.selectedItem = ChronoUnit.DAYS.between(start, params.dateFrom).toInt()
                adapter.notifyDataSetChanged()
            }, Timber::e)
    }

    private fun prices(start: LocalDate): Single<List<PriceCalendarItem>> {
        val app = requireActivity().application as TravelApp
        val params = initialParams.params
        val onlyDirect = chartFilters.filters.any { it is PriceChartFilter.Direct && it.isChecked }
        val tripClass = initialParams.searchParams.tripClass.value
        val market = app.appPreferences.appRegion.value
        // A currency code given in the params wins over the user's app currency.
        val currency = initialParams.currencyCode ?: app.appPreferences.currency.value
        // The end date is inclusive, so start plus DAYS − 1 gives exactly DAYS dates, matching the
        // limit.
        val end = start.plusDays(DAYS - 1L)
        // The round-trip query is used only when the params say round trip and also carry a return
        // date; otherwise the one-way query is used.
        return if (params.isRoundTrip && params.dateTo != null) {
            // The stay length serves as both duration bounds when tripDurations is empty. For
            // example, the 20th to the 27th gives 7, while tripDurations [5, 9] gives a minimum of
            // 5 and a maximum of 9 instead.
            val stay = ChronoUnit.DAYS.between(params.dateFrom, params.dateTo).toInt()
            app.minPricesService.getRoundTripPriceChartPrices(
                params.origin, params.destination, onlyDirect, params.onlyWithBaggage, tripClass,
                maxTripDuration = params.tripDurations.maxOrNull() ?: stay,
                minTripDuration = params.tripDurations.minOrNull() ?: stay,
                departMonths = null, departDateMin = start.toString(), departDateMax = end.toString(),
                returnDateMin = null, returnDateMax = null, market = market, currency = currency, limit = DAYS,
            )
        } else {
            app.minPricesService.getOneWayPriceChartPrices(
                params.origin, params.destination, onlyDirect, params.onlyWithBaggage, tripClass,
                departMonths = null, departDateMin = start.toString(), departDateMax = end.toString(),
                market = market, currency = currency, limit = DAYS,
            )
        }
    }

    companion object {
        /**
         * DAYS sets the window length, the request limit and the column count together.
         */
        const val DAYS = 14
        private const val COLOR_NORMAL = 0xFF90CAF9.toInt()
        private const val COLOR_HIGHLIGHT = 0xFF1E88E5.toInt()
        private const val COLOR_ACCENT = 0xFF43A047.toInt()

        /**
         * The only way to supply initialParams from outside, since its setter is private.
         */
        fun create(params: PriceChartInitialParams) = PriceChartFragment().apply { initialParams = params }
    }
}

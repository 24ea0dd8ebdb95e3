/*
 * Shows the filters screen of one search. It builds the search's filters kit and reuses the head
 * filter stored for the search, storing the kit's when none exists. It adds a row for the price
 * filter and one for the transfer-duration filter when the head filter has them. Each later change
 * of those filters recomputes the filtered results on a computation thread, one at a time, while
 * the results stream updates the ticket count on the main thread. Apply sends statistics and goes
 * back, and onDestroyView ends both streams and disposes the rows.
 */
package cyvatix.context.flights.results.feature.filters.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.filters.api.data.model.FiltersKit
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal.PriceFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.transfer.TransfersDurationFilter
import cyvatix.context.flights.results.feature.filters.presentation.statistics.FiltersStatistics
import cyvatix.context.flights.results.feature.filters.presentation.statistics.FiltersStatisticsInteractor
import cyvatix.context.flights.results.feature.filters.presentation.statistics.FiltersStatsPersistentData
import cyvatix.context.flights.results.feature.filters.presentation.statistics.filler.FilterStatDataV2Filler
import cyvatix.context.flights.results.feature.filters.presentation.view.PriceFilterView
import cyvatix.context.flights.results.feature.filters.presentation.view.TransfersDurationFilterView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The filters of a search's results, from its filters kit: a row for each filter that the search's
 * head filter offers; each change refilters the results, which follow.
 */
class FiltersFragment : Fragment() {

    /**
     * Read from the arguments on each access; requireArguments throws when they are null, as when
     * the fragment was not made through create.
     */
    private val params: FiltersInitialParams
        get() = requireArguments().getSerializable(ARG_PARAMS) as FiltersInitialParams

    private val engine get() = SearchEngineDependencies.get()
    private val app get() = requireActivity().application as TravelApp

    /**
     * Lazy, so the statistics objects and shared preferences are made only when apply is pressed.
     */
    private val statisticsInteractor by lazy {
        FiltersStatisticsInteractor(
            filtersStatistics = FiltersStatistics(app.statisticsTracker),
            filtersRepository = engine.filters.filtersRepository,
            statsPersistentData = FiltersStatsPersistentData(app.getSharedPreferences("filters_stats", Context.MODE_PRIVATE)),
            filterStatDataV2Filler = FilterStatDataV2Filler(GetSearchParamsUseCase(engine.searchRepository)),
            trackFiltersAppliedIxreNiaEvent = app.trackFiltersAppliedIxreNiaEvent,
        )
    }
    private val disposables = CompositeDisposable()
    /**
     * Every row that createRow makes, kept so onDestroyView can dispose them.
     */
    private val rows = mutableListOf<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_filters, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sign = params.searchSign
        val kit = engine.filters.createFiltersKit(sign)
        val headFilter = currentHeadFilter(sign, kit)
        val list = view.findViewById<LinearLayout>(R.id.filters_list)
        val items = filtersList(sign, headFilter)
        items.forEach { item -> list.addView(createRow(item)) }

        disposables.add(
            Observable.merge(items.map { it.filter().observe().skip(1) })
                .observeOn(Schedulers.computation())
                .concatMapCompletable { engine.calculateAndSaveFilteredResults(sign) }
                .subscribe({}, Timber::e)
        )
        // The count shows filtered tickets against the kit's raw unfiltered count, for example 12
        // of 340.
        disposables.add(
            engine.filteredSearchResultRepository.observe(sign)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    view.findViewById<TextView>(R.id.filters_count).text =
                        getString(R.string.filters_tickets_count, result.tickets.size, kit.rawUnfilteredTicketsCount)
                }
        )
        // Statistics for this search are sent before the router leaves the screen.
        view.findViewById<View>(R.id.filters_apply).setOnClickListener {
            statisticsInteractor.filtersApplied(sign)
            app.appRouter.back()
        }
    }

    override fun onDestroyView() {
        // Uses clear rather than dispose, so the container still accepts new streams if the view
        // is made again.
        disposables.clear()
        // Only the two row types that createRow makes need disposing; the safe casts skip any
        // other view.
        rows.forEach { row ->
            (row as? PriceFilterView)?.dispose()
            (row as? TransfersDurationFilterView)?.dispose()
        }
        rows.clear()
        super.onDestroyView()
    }

    /** The search's head filter that the results show; the kit's while the search has none yet. */
    private fun currentHeadFilter(sign: String, kit: FiltersKit): HeadFilter<*> =
        runCatching { engine.filters.filtersRepository.get(sign) }.getOrNull()
            ?: kit.headFilter.also { engine.filters.filtersRepository.set(sign, it) }

    /**
     * listOfNotNull drops a filter the head filter lacks, so the screen can show zero, one or two
     * rows. The paid passenger count is null when the search params can't be read.
     */
    private fun filtersList(sign: String, headFilter: HeadFilter<*>): List<FiltersListItem> = listOfNotNull(
        headFilter.findFilter(PriceFilter::class.java)?.let { filter ->
            FiltersListItem.PriceFilterItem(filter, runCatching { engine.searchRepository.getParams(sign).passengers.paid }.getOrNull())
        },
        headFilter.findFilter(TransfersDurationFilter::class.java)?.let(FiltersListItem::TransfersDurationFilterItem),
    )

    /**
     * The when is exhaustive over the sealed class, so a new item type must be handled here and in
     * createRow.
     */
    private fun FiltersListItem.filter() = when (this) {
        is FiltersListItem.PriceFilterItem -> filter
        is FiltersListItem.TransfersDurationFilterItem -> filter
    }

    /**
     * .also adds each row to rows, whatever its type.
     */
    private fun createRow(item: FiltersListItem): View = when (item) {
        is FiltersListItem.PriceFilterItem -> PriceFilterView(requireContext()).apply {
            priceUtil = app.priceUtil
            setData(item)
        }
        is FiltersListItem.TransfersDurationFilterItem -> TransfersDurationFilterView(requireContext()).apply { setData(item) }
    }.also { rows += it }

    companion object {
        private const val ARG_PARAMS = "filters_initial_params"

        /**
         * The params go into the arguments bundle as Serializable, so they survive the fragment
         * being recreated.
         */
        fun create(params: FiltersInitialParams) = FiltersFragment().apply { arguments = bundleOf(ARG_PARAMS to params) }
    }
}

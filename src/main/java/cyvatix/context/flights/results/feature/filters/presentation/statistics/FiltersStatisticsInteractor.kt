/*
 * Records which search-results filters the user applied and reports them. When filters are
 * applied, the stored filter for the search sign is read, and the filler copies its state into the
 * stat data held by FiltersStatistics. From that data the interactor builds readable filter names,
 * which feed the stats event and persistent storage, and typed filter pairs, which feed the
 * tracking use case. Stat data is read through FiltersStatistics on every access and is reset once
 * at construction.
 */
package cyvatix.context.flights.results.feature.filters.presentation.statistics

import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.openjaw.OpenJawHeadFilter
import cyvatix.context.flights.general.shared.filters.api.domain.filters.simple.SimpleSearchHeadFilter
import cyvatix.context.flights.results.feature.filters.presentation.statistics.filler.FilterStatDataV2Filler
import cyvatix.shared.ixrenia.events.domain.TrackFiltersAppliedIxreNiaEventUseCase
import cyvatix.shared.ixrenia.events.domain.model.FilterType
import cyvatix.shared.ixrenia.events.domain.model.FilterValue
import cyvatix.shared.ixrenia.events.domain.model.FiltersAppliedSource

class FiltersStatisticsInteractor constructor(
    private val filtersStatistics: FiltersStatistics,
    private val filtersRepository: FiltersRepository,
    private val statsPersistentData: FiltersStatsPersistentData,
    private val filterStatDataV2Filler: FilterStatDataV2Filler,
    private val trackFiltersAppliedIxreNiaEvent: TrackFiltersAppliedIxreNiaEventUseCase,
) {
    val statData: FiltersStatData
        get() = filtersStatistics.getStatData()

    init {
        // Runs after the constructor properties are assigned, so filtersStatistics is already
        // available to the statData getter here.
        statData.reset()
    }

    /**
     * Fill must run before the lists below are built, because both lists read flags that the
     * filler has just set.
     */
    fun filtersApplied(searchSign: String) {
        val filter = filtersRepository.get(searchSign)
        if (filter is SimpleSearchHeadFilter) {
            filterStatDataV2Filler.fillSimple(searchSign, filter, statData)
        } else if (filter is OpenJawHeadFilter) {
            filterStatDataV2Filler.fillOpenJaw(searchSign, filter, statData)
        } else {
            // Any filter type other than the two handled here throws an IllegalStateException, and
            // no event is then sent.
            error("Implement filters stat logic for class ${filter::class.simpleName}")
        }

        statData.appliedFiltersList = appliedFilters
        statsPersistentData.setAppliedFilters(appliedFilters)
        filtersStatistics.sendEvent(FiltersEvent.Applied)

        // The source is always SERP, and tracking runs after the stats event.
        trackFiltersAppliedIxreNiaEvent(FiltersAppliedSource.SERP, appliedFiltersForIxreNia)
    }

    fun prevFiltersRestored(restored: Boolean) {
        statData.previousFiltersRestored = restored
    }

    /**
     * Entries keep this fixed order, and listOfNotNull drops those whose flag is false. For
     * example, if only price and baggage are set, the result is ["price", "baggage"]. The three
     * amenity flags produce a single entry, and the equipment entries are left out for open-jaw
     * searches.
     */
    val appliedFilters: List<String>
        get() = with(statData) {
            listOfNotNull(
                "agencies".takeIf { agenciesFiltered },
                "airlines".takeIf { airlinesFiltered },
                "alliances".takeIf { alliancesFiltered },
                "overnight stopover".takeIf { overnightFiltered },
                "layovers".takeIf { stopoversFiltered },
                "price".takeIf { priceFiltered },
                "duration".takeIf { timeFiltersApplied },
                "baggage".takeIf { baggageFiltered },
                "amenities".takeIf { wiFiFiltered || usbFiltered || multimediaFiltered },
                "Winter equipment".takeIf { !isOpenJawSearch && winterEquipmentFiltered },
                "Cycling equipment".takeIf { !isOpenJawSearch && bicycleFiltered },
                "Diving equipment".takeIf { !isOpenJawSearch && divingFiltered },
                "Filter Layover With Visa".takeIf { visaStopoverFiltered },
            )
        }

    /**
     * STOPS can appear twice: if both stopover and overnight flags are set, the list holds
     * StopoversCount(stopoversMaxCount) and WithoutNightTransfers. If no flag is set, the list is
     * empty.
     */
    val appliedFiltersForIxreNia: List<Pair<FilterType, FilterValue>>
        get() = with(statData) {
            listOfNotNull(
                (FilterType.BAGGAGE to FilterValue.Included).takeIf { baggageFiltered },
                (FilterType.COVID to FilterValue.WithoutQuarantine).takeIf { travelRestrictionsReliableFiltered },
                (FilterType.STOPS to FilterValue.StopoversCount(stopoversMaxCount)).takeIf { stopoversFiltered },
                (FilterType.STOPS to FilterValue.WithoutNightTransfers).takeIf { overnightFiltered }
            )
        }

    companion object
}

/*
 * Builds the district multi-choice filter screen model and applies the user's check and uncheck
 * actions to the district filters. The view model stream combines three sources: the district
 * filter group's state, the search stream and the filtered-hotel counts. When there are search
 * results and the group is available, it emits a full item list. Otherwise it emits a placeholder.
 * prepareItemModels orders the districts into depth groups, adds the unknown district and a
 * select-all row, and toggleItem maps row keys back to child filters.
 */
package com.calbelor.ui.screen.filters.districts

import cyvatix.library.filters.base.Filter
import com.calbelor.core.filters.Filters
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.strings.R
import com.calbelor.ui.screen.filters.FiltersInteractor
import com.calbelor.ui.screen.filters.FiltersViewModel
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class DistrictsFilterInteractor(
    filters: Filters,
    searchRepository: SearchRepository,
    filtersInteractor: FiltersInteractor,
    private val strings: StringProvider,
) : DistrictsFilterContract.Interactor {

    private val districtFilters = filters.districtFilters

    /**
     * combineLatest emits nothing until all three sources have emitted once, and then re-emits
     * whenever any one changes. ofType drops every filters result except FilteredHotelsCount.
     */
    override val viewModel: Observable<MultiChoiceFilterModel> = Observables
        .combineLatest(
            districtFilters.observe(),
            searchRepository.searchStream,
            filtersInteractor.viewModel().ofType(FiltersViewModel.FiltersResult.FilteredHotelsCount::class.java),
        ) { group, search, filteredHotelsCount ->
            if (search is Search.Results && group.state == Filter.State.AVAILABLE) {
                MultiChoiceFilterModel.Initialized(filteredHotelsCount, prepareItemModels())
            } else {
                // Covers both a missing or non-result search and a group that is not AVAILABLE.
                createNotInitializedViewModel(search)
            }
        }

    override fun toggleItem(item: MultiChoiceFilterModel.Item) {
        // The select-all row sets every child filter to the row's new checked value.
        if (item.key == KEY_SELECT_ALL) {
            districtFilters.childFilters.forEach { it.isEnabled = item.checked }
        } else {
            // Any other key is parsed as a district id. toInt throws on a non-numeric key, and
            // getValue throws if no child filter has that id. The sort has no effect on the
            // lookup.
            districtFilters.childFilters
                .sortedBy { it.district.name }
                .associateBy { it.district.id }
                .getValue(item.key.toInt())
                .isEnabled = item.checked
        }
    }

    override fun resetFilters() {
        districtFilters.reset()
    }

    fun prepareItemModels(): List<MultiChoiceFilterModel.BaseItem> {
        // Districts with id -1 are unknown and are listed separately at the end
        val groupedByWeight = districtFilters.childFilters
            .filterNot { filter -> filter.district.id == -1 }
            .sortedBy { filter -> filter.district.name }
            .sortedBy { filter -> pathWeight(filter.district.path) }
            .groupBy { filter -> pathWeight(filter.district.path) }

        // Each depth group is preceded by a Group separator. For example, paths "1.2", "1.5" and
        // "1.2.7" give [Group, d2, d5, Group, d7].
        val items = groupedByWeight.flatMap { (_, filters) ->
            listOf<MultiChoiceFilterModel.BaseItem>(MultiChoiceFilterModel.Group) + filters.map { filter ->
                MultiChoiceFilterModel.Item(
                    filter.district.id.toString(),
                    filter.district.name,
                    filter.isEnabled,
                )
            }
        }.toMutableList()

        // The unknown district gets its own trailing Group and a localized label instead of its
        // name.
        districtFilters.childFilters.find { filter ->
            filter.district.id == -1
        }?.let { filter ->
            items += MultiChoiceFilterModel.Group
            items += MultiChoiceFilterModel.Item(
                filter.district.id.toString(),
                strings.getString(R.string.hl_district_unknown),
                filter.isEnabled,
            )
        }

        // Both counts are taken before the select-all row is added, so that row is not counted. It
        // shows as checked only when every district row is checked.
        val checkedItemsCount = items.count { item -> item is MultiChoiceFilterModel.Item && item.checked }
        val itemsCount = items.count { item -> item is MultiChoiceFilterModel.Item }

        items.add(
            0,
            MultiChoiceFilterModel.Item(
                KEY_SELECT_ALL,
                strings.getString(R.string.hl_select_all),
                checkedItemsCount == itemsCount,
            ),
        )
        // Inserted at index 0 after the select-all row, so the final list starts with Group and
        // then select-all.
        items.add(0, MultiChoiceFilterModel.Group)

        return items
    }

    // Depth of the district in the hierarchy, given as a dot-separated path
    fun pathWeight(path: String): Int = path.split('.').size

    /**
     * The flag is true only while results exist but the search has not finished.
     */
    fun createNotInitializedViewModel(search: Search): MultiChoiceFilterModel = MultiChoiceFilterModel.NotInitialized((search is Search.Results) && !search.isFinal)

    private companion object {
        // Non-numeric, so it cannot equal a district id string.
        const val KEY_SELECT_ALL = "key_select_all"
    }
}

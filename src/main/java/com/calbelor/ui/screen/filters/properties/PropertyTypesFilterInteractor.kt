/*
 * Builds the property-type filter screen's model and writes user toggles back into the shared
 * filters. viewModel() combines the search stream with the live and final property-type filters
 * and the two exclusion filters, and rebuilds the whole model on every emission. When both
 * property-type groups are still NOT_INITIALIZED it emits a placeholder with four unselected,
 * disabled types; otherwise each type's selection comes from the filter mapped to its key. Keys 0
 * to 3 (hotels, hostels, apartments, villas) link titles, icons and filters, and they reach the
 * view as strings that togglePropertyType parses back to integers.
 */
package com.calbelor.ui.screen.filters.properties

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams
import com.calbelor.core.R
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.filter.NotDormitoryFilter
import com.calbelor.core.filters.filter.NotSoldOutFilter
import com.calbelor.core.filters.filter.PropertyTypeFinalFilter
import com.calbelor.core.filters.filter.PropertyTypeFinalFilters
import com.calbelor.core.filters.filter.PropertyTypeLiveFilter
import com.calbelor.core.filters.filter.PropertyTypeLiveFilters
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.strings.R as StringsR
import com.calbelor.ui.screen.filters.properties.PropertyTypesFilterViewModel.PropertyType
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel.ToggleState
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.SortedMap

internal class PropertyTypesFilterInteractor(
    filters: Filters,
    stringProvider: StringProvider,
    private val searchRepository: SearchRepository,
) : PropertyTypesFilterContract.Interactor {

    private val propertyTypeLiveFilters = filters.propertyTypeLiveFilters
    private val propertyTypeFinalFilters = filters.propertyTypeFinalFilters
    private val notDormitoryFilter = filters.notDormitoryFilter
    private val notSoldOutFilter = filters.notSoldOutFilter

    /**
     * Keyed 0 to 3, matching icons and propertyTypeFiltersByKey; a filter key without an entry
     * here makes getValue throw NoSuchElementException while the model is built.
     */
    private val titles: Map<Int, String> = mapOf(
        0 to stringProvider.getString(StringsR.string.hl_filter_hotels),
        1 to stringProvider.getString(StringsR.string.hl_filter_hostels),
        2 to stringProvider.getString(StringsR.string.hl_filter_apartments),
        3 to stringProvider.getString(StringsR.string.hl_filter_villas)
    )

    private val icons: Map<Int, Int> = mapOf(
        0 to R.drawable.hl_ic_property_type_hotel,
        1 to R.drawable.hl_ic_property_type_hostel,
        2 to R.drawable.hl_ic_property_type_apartment,
        3 to R.drawable.hl_ic_property_type_villa
    )

    // Property types that stay toggleable while the search is not final yet
    private val liveEnabledPropertyTypes = setOf(0, 1, 2)

    /**
     * Keeps every child of both groups except OtherFilter and maps each to its key. associate
     * keeps the last pair for a repeated key, and live filters come after final ones, so a live
     * HotelFilter replaces a final HotelFilter under key 0. Any other child type throws
     * IllegalArgumentException. toSortedMap orders entries as hotel, hostel, apartment, villa.
     */
    fun propertyTypeFiltersByKey(): SortedMap<Int, SerializableFilterWithoutParams<*>> {
        return (propertyTypeFinalFilters.childFilters.asSequence()
            .filter { it !is PropertyTypeFinalFilter.OtherFilter } +
            propertyTypeLiveFilters.childFilters.asSequence()
                .filter { it !is PropertyTypeLiveFilter.OtherFilter })
            .associate { filter ->
                when (filter) {
                    is PropertyTypeLiveFilter.HotelFilter, is PropertyTypeFinalFilter.HotelFilter -> 0 to filter
                    is PropertyTypeLiveFilter.HostelFilter, is PropertyTypeFinalFilter.HostelFilter -> 1 to filter
                    is PropertyTypeLiveFilter.ApartmentFilter, is PropertyTypeFinalFilter.ApartmentFilter -> 2 to filter
                    is PropertyTypeLiveFilter.VillaFilter, is PropertyTypeFinalFilter.VillaFilter -> 3 to filter
                    else -> throw IllegalArgumentException("Invalid property type filter $filter")
                }
            }
            .toSortedMap()
    }

    override fun viewModel(): Observable<PropertyTypesFilterViewModel> {
        return Observables.combineLatest(
            searchRepository.getSearchStream(),
            propertyTypeLiveFilters.observe(),
            propertyTypeFinalFilters.observe(),
            notDormitoryFilter.observe(),
            notSoldOutFilter.observe(),
        ) { search, propertyTypeLiveFilter, propertyTypeFinalFilter, notDormitoryFilter, notSoldOutFilter ->
            val isNotInitialized = propertyTypeLiveFilter.state == Filter.State.NOT_INITIALIZED &&
                propertyTypeFinalFilter.state == Filter.State.NOT_INITIALIZED

            // The placeholder is used only when both groups are NOT_INITIALIZED; if either has a
            // state, the real model is built. Both builders read filter state from the fields
            // rather than from the values in the combined stream.
            if (isNotInitialized) {
                createNotInitializedViewModel(search)
            } else {
                createInitializedViewModel(search)
            }
        }
    }

    fun createInitializedViewModel(search: Search): PropertyTypesFilterViewModel {
        val propertyTypes = propertyTypeFiltersByKey().map { (key, filter) ->
            val state = when {
                // Example for non-final results: key 3 is not in liveEnabledPropertyTypes and
                // becomes LOADING, while keys 0 to 2 are ENABLED. Any search that is not Results
                // disables every type.
                search !is Search.Results -> ToggleState.DISABLED
                !search.isFinal && !liveEnabledPropertyTypes.contains(key) -> ToggleState.LOADING
                else -> ToggleState.ENABLED
            }
            // isSelected follows the winning filter's isEnabled, so a type shows as selected only
            // when that filter is on.
            PropertyType(
                key = key.toString(),
                title = titles.getValue(key),
                iconRes = icons.getValue(key),
                isSelected = filter.isEnabled,
                state = state,
            )
        }
        return PropertyTypesFilterViewModel(
            propertyTypes = propertyTypes,
            excludeDormitories = notDormitoryFilter.isEnabled,
            excludeSoldOutProperties = notSoldOutFilter.isEnabled,
            excludePropertiesState = when {
                // The exclusion checkboxes become usable only with final results and shimmer while
                // results are still arriving.
                search !is Search.Results -> ToggleState.DISABLED
                search.isFinal -> ToggleState.ENABLED
                else -> ToggleState.LOADING
            },
        )
    }

    fun createNotInitializedViewModel(search: Search): PropertyTypesFilterViewModel {
        // mapOf keeps insertion order, so the placeholder lists the four types in key order
        // without reading any filter.
        val propertyTypes = titles.map { (key, title) ->
            PropertyType(
                key = key.toString(),
                title = title,
                iconRes = icons.getValue(key),
                isSelected = false,
                state = ToggleState.DISABLED,
            )
        }

        // Unlike the initialized case, final results still give DISABLED here, so the exclusion
        // toggles stay unusable until a property-type group is initialized.
        val excludePropertiesState = if (search is Search.Results && !search.isFinal) {
            ToggleState.LOADING
        } else {
            ToggleState.DISABLED
        }

        return PropertyTypesFilterViewModel(
            propertyTypes = propertyTypes,
            excludeDormitories = notDormitoryFilter.isEnabled,
            excludeSoldOutProperties = notSoldOutFilter.isEnabled,
            excludePropertiesState = excludePropertiesState
        )
    }

    override fun togglePropertyType(propertyType: String) {
        // The map is rebuilt on each call, so the toggle reaches whichever filter currently wins
        // for the key. A non-numeric string throws NumberFormatException, and an unknown number
        // makes getValue throw NoSuchElementException.
        propertyTypeFiltersByKey().getValue(propertyType.toInt()).toggle()
    }

    override fun toggleExcludeDormitories(enabled: Boolean) {
        notDormitoryFilter.isEnabled = enabled
    }

    override fun toggleExcludeSoldOutProperties(enabled: Boolean) {
        notSoldOutFilter.isEnabled = enabled
    }

    companion object
}

/*
 * Turns the room-amenity filters and the current search into a view model, and maps toggles back
 * onto those filters. viewModel combines the filter stream with the search stream. It emits a real
 * list only when results exist and the filters are available. Otherwise it emits a fixed
 * placeholder list. Each amenity type gets a numeric key that is used as the item id, the sort
 * order and the key into titles. That mapping is written out twice and must stay the same in
 * createInitializedViewModel and toggleItem.
 */
package com.calbelor.ui.screen.filters.amenities.room

import cyvatix.library.filters.base.Filter
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.filter.AirConditioningFilter
import com.calbelor.core.filters.filter.DoubleBedFilter
import com.calbelor.core.filters.filter.HairdryerFilter
import com.calbelor.core.filters.filter.PrivateBathroomFilter
import com.calbelor.core.filters.filter.PrivatePoolFilter
import com.calbelor.core.filters.filter.RoomAmenityFilters
import com.calbelor.core.filters.filter.SafeFilter
import com.calbelor.core.filters.filter.SmokingAllowedFilter
import com.calbelor.core.filters.filter.TvFilter
import com.calbelor.core.filters.filter.TwinBedsFilter
import com.calbelor.core.filters.filter.ViewFilter
import com.calbelor.core.filters.filter.WiFiFilter
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.strings.R
import com.calbelor.ui.screen.filters.amenities.room.RoomAmenitiesFilterViewModel.State
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class RoomAmenitiesFilterInteractor(
    filters: Filters,
    stringProvider: StringProvider,
    private val searchRepository: SearchRepository
) : RoomAmenitiesFilterContract.Interactor {

    private val roomAmenityFilters: RoomAmenityFilters = filters.roomAmenityFilters

    // Keys serve both as item ids and as display order
    private val titles = mapOf(
        0 to stringProvider.getString(R.string.hl_filter_private_bathroom),
        1 to stringProvider.getString(R.string.hl_filter_bed_type_double),
        2 to stringProvider.getString(R.string.hl_filter_bed_type_twin),
        3 to stringProvider.getString(R.string.hl_filter_private_pool),
        4 to stringProvider.getString(R.string.hl_hotel_room_option_wifi),
        5 to stringProvider.getString(R.string.hl_filter_condition),
        6 to stringProvider.getString(R.string.hl_filter_hairdyer),
        7 to stringProvider.getString(R.string.hl_filter_tv),
        8 to stringProvider.getString(R.string.hl_filter_view),
        9 to stringProvider.getString(R.string.hl_filter_safe),
        10 to stringProvider.getString(R.string.hl_filter_smoking)
    )

    override fun viewModel(): Observable<RoomAmenitiesFilterViewModel> {
        // combineLatest emits nothing until both streams have emitted once. After that, it
        // rebuilds the model whenever either stream emits.
        return Observables.combineLatest(
            roomAmenityFilters.observe(),
            searchRepository.searchStream
        ) { amenityFilters, search ->
            if (search is Search.Results && amenityFilters.state == Filter.State.AVAILABLE) {
                createInitializedViewModel()
            } else {
                createNotInitializedViewModel(search)
            }
        }
    }

    fun createInitializedViewModel(): RoomAmenitiesFilterViewModel {
        // Filters are keyed by type and sorted by key, so display order follows the key, not the
        // order of availableFilters. For example, WiFi and PrivateBathroom become keys 4 and 0 and
        // show as "0" then "4". If two filters give the same key, associateBy keeps only the last
        // one.
        val items = roomAmenityFilters.availableFilters()
            .associateBy {
                // Any new filter type needs the same key here, in toggleItem and in titles.
                // Otherwise titles.getValue throws.
                when (it) {
                    is AirConditioningFilter -> 5
                    is HairdryerFilter -> 6
                    is PrivateBathroomFilter -> 0
                    is DoubleBedFilter -> 1
                    is TwinBedsFilter -> 2
                    is PrivatePoolFilter -> 3
                    is SafeFilter -> 9
                    is SmokingAllowedFilter -> 10
                    is TvFilter -> 7
                    is ViewFilter -> 8
                    is WiFiFilter -> 4
                }
            }
            .toSortedMap()
            .map { (key, item) -> RoomAmenitiesFilterViewModel.Item(key.toString(), titles.getValue(key), item.isEnabled) }
        // Items come from available filters only, so their count can be smaller than titles.
        return RoomAmenitiesFilterViewModel(items, State.ENABLED)
    }

    /**
     * The id is the key string that createInitializedViewModel emitted. A non-numeric id makes
     * toInt throw. A key with no available filter makes getValue throw.
     */
    override fun toggleItem(item: String) {
        val items = roomAmenityFilters.availableFilters()
            .associateBy {
                when (it) {
                    is AirConditioningFilter -> 5
                    is HairdryerFilter -> 6
                    is PrivateBathroomFilter -> 0
                    is DoubleBedFilter -> 1
                    is TwinBedsFilter -> 2
                    is PrivatePoolFilter -> 3
                    is SafeFilter -> 9
                    is SmokingAllowedFilter -> 10
                    is TvFilter -> 7
                    is ViewFilter -> 8
                    is WiFiFilter -> 4
                }
            }
            .toSortedMap()
        items.getValue(item.toInt()).toggle()
    }

    fun createNotInitializedViewModel(search: Search): RoomAmenitiesFilterViewModel {
        // The bed-type keys 1 and 2 are dropped, so the placeholder shows nine unchecked items in
        // titles' insertion order.
        val items = titles
            .filterNot { (key, _) -> key == 1 || key == 2 }
            .map { (key, title) -> RoomAmenitiesFilterViewModel.Item(key.toString(), title, false) }
        // Results that are not yet final show LOADING. Final results whose filters are still
        // unavailable show DISABLED, and so does any other search state.
        val state = when (search) {
            is Search.Results -> if (!search.isFinal) State.LOADING else State.DISABLED
            else -> State.DISABLED
        }
        return RoomAmenitiesFilterViewModel(items, state)
    }
}

/*
 * Builds the meals-and-payment filter list for the screen and applies toggles back to the filters.
 * Meal filters and payment filters each get a fixed position from 0 to 7, and that position serves
 * as the item id, the key into the title map and the sort order. viewModel re-evaluates whenever
 * either filter group or the search stream emits. When they are ready it lists only the available
 * filters with their enabled flags; otherwise it lists all eight titles unchecked. toggleItem
 * rebuilds the same position map and turns the id back into an Int to find the filter to toggle.
 */
package com.calbelor.ui.screen.filters.mealspayment

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal.MealType
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.filter.PaymentAtHotelFilter
import com.calbelor.core.filters.filter.PaymentFilter
import com.calbelor.core.filters.filter.PaymentNowFilter
import com.calbelor.core.filters.filter.RefundableFilter
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.strings.R
import com.calbelor.ui.screen.filters.mealspayment.MealsPaymentFilterViewModel.Item
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.SortedMap

class MealsPaymentFilterInteractor(
    filters: Filters,
    stringProvider: StringProvider,
    private val searchRepository: SearchRepository
) : MealsPaymentFilterContract.Interactor {

    private val mealsFilters = filters.mealsFilters
    private val paymentFilters = filters.paymentFilters

    /**
     * Position-to-title table covering every position 0–7; the keys must match the positions
     * assigned in createInitializedViewModel and toggleItem, because the getValue lookup throws
     * for a missing key.
     */
    private val titles: Map<Int, String> = mapOf(
        0 to stringProvider.getString(R.string.hl_hotel_room_option_breakfast),
        1 to stringProvider.getString(R.string.hl_hotel_room_option_half_board),
        2 to stringProvider.getString(R.string.hl_hotel_room_option_full_board),
        3 to stringProvider.getString(R.string.hl_hotel_room_option_all_inclusive),
        4 to stringProvider.getString(R.string.hl_hotel_room_option_ultra_all_inclusive),
        5 to stringProvider.getString(R.string.hl_hotel_room_option_refund),
        6 to stringProvider.getString(R.string.hl_hotel_room_option_pay_now),
        7 to stringProvider.getString(R.string.hl_hotel_room_option_pay_in_hotel)
    )

    override fun viewModel(): Observable<MealsPaymentFilterViewModel> {
        // Emits only after all three sources have emitted once, then again on any later emission
        // from any of them.
        return Observables.combineLatest(
            mealsFilters.observe(),
            paymentFilters.observe(),
            searchRepository.getSearchStream()
        ) { mealsGroup, paymentGroup, search: Search ->
            if (
                search is Search.Results &&
                mealsGroup.state == Filter.State.AVAILABLE &&
                paymentGroup.state == Filter.State.AVAILABLE
            ) {
                // The full list needs finished search results and both groups AVAILABLE; any other
                // combination falls back to the placeholder list.
                createInitializedViewModel()
            } else {
                createNotInitializedViewModel(search)
            }
        }
    }

    fun createInitializedViewModel(): MealsPaymentFilterViewModel {
        // Only available meal filters get a position. A meal type outside the five listed throws
        // IllegalStateException, and if two filters share a meal type, associateBy keeps the last
        // one.
        val mealFilters = mealsFilters.availableFilters()
            .associateBy { filter ->
                val mealTypePosition = when (filter.meal) {
                    MealType.BREAKFAST -> 0
                    MealType.HALF_BOARD -> 1
                    MealType.FULL_BOARD -> 2
                    MealType.ALL_INCLUSIVE -> 3
                    MealType.ULTRA_ALL_INCLUSIVE -> 4
                    else -> error("Unsupported mealType ${filter.meal}")
                }
                mealTypePosition
            }
        // The when has no else branch, so it compiles only if these three cases cover every
        // PaymentFilter.
        val paymentFiltersByPosition: Map<Int, PaymentFilter> = paymentFilters
            .childFilters
            .associateBy { filter ->
                when (filter) {
                    is RefundableFilter -> 5
                    is PaymentNowFilter -> 6
                    is PaymentAtHotelFilter -> 7
                }
            }
        // The sorted map orders items by position, so meals (0–4) come before payment options
        // (5–7). Positions with no available filter are left out: with only breakfast and full
        // board available, the list is 0, 2, 5, 6, 7.
        val itemsByPosition: SortedMap<Int, FilterWithoutParams<*>> =
            sortedMapOf<Int, FilterWithoutParams<*>>().apply {
                putAll(mealFilters)
                putAll(paymentFiltersByPosition)
            }
        val items = itemsByPosition.map { (position, filter) ->
            Item(
                id = position.toString(),
                title = titles.getValue(position),
                isChecked = filter.isEnabled
            )
        }
        return MealsPaymentFilterViewModel(items, MealsPaymentFilterViewModel.State.ENABLED)
    }

    /**
     * Rebuilds the position map from the current available filters instead of caching it, so the
     * id is resolved against the filters as they are now.
     */
    override fun toggleItem(item: String) {
        val mealFilters = mealsFilters.availableFilters()
            .associateBy { filter ->
                val mealTypePosition = when (filter.meal) {
                    MealType.BREAKFAST -> 0
                    MealType.HALF_BOARD -> 1
                    MealType.FULL_BOARD -> 2
                    MealType.ALL_INCLUSIVE -> 3
                    MealType.ULTRA_ALL_INCLUSIVE -> 4
                    else -> error("Unsupported mealType ${filter.meal}")
                }
                mealTypePosition
            }
        val paymentFiltersByPosition: Map<Int, PaymentFilter> = paymentFilters
            .childFilters
            .associateBy { filter ->
                when (filter) {
                    is RefundableFilter -> 5
                    is PaymentNowFilter -> 6
                    is PaymentAtHotelFilter -> 7
                }
            }
        val itemsByPosition: SortedMap<Int, FilterWithoutParams<*>> =
            sortedMapOf<Int, FilterWithoutParams<*>>().apply {
                putAll(mealFilters)
                putAll(paymentFiltersByPosition)
            }
        // A non-numeric id throws NumberFormatException, and a position whose filter is not
        // currently available throws NoSuchElementException.
        itemsByPosition.getValue(item.toInt()).toggle()
    }

    fun createNotInitializedViewModel(search: Search): MealsPaymentFilterViewModel {
        // mapOf keeps insertion order, so all eight placeholders appear as 0..7, unchecked.
        val items = titles.map { (position, title) ->
            Item(
                id = position.toString(),
                title = title,
                isChecked = false
            )
        }
        // Results that are still arriving show as LOADING. A search that is not Results, or final
        // results whose filter groups are not AVAILABLE, shows as DISABLED.
        val state = if (search is Search.Results && !search.isFinal) {
            MealsPaymentFilterViewModel.State.LOADING
        } else {
            MealsPaymentFilterViewModel.State.DISABLED
        }
        return MealsPaymentFilterViewModel(items, state)
    }

    companion object
}

/*
 * Builds the hotel offers filter screen state as RxJava streams and sends the user's toggles back
 * to the filters and group sort held by OffersInteractor. On construction it maps integer keys to
 * group sort types, to meal and payment filters and to bed-type filters. The same keys, as
 * strings, become the item ids in the emitted view models, and the toggle methods parse them back.
 * viewModel merges a one-shot availability flag, the combined filter data and the offer counts.
 * Toggle methods change filter or interactor state, and the observed streams then emit fresh view
 * models while recording values into hotelAnalyticsData.
 */
package com.calbelor.ui.screen.hotel.offers.filters

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.strings.R
import com.calbelor.ui.screen.hotel.analytics.HotelAnalytics
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsData
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsEvent
import com.calbelor.ui.screen.hotel.offers.OffersInteractor
import com.calbelor.ui.screen.hotel.offers.filters.filter.OfferMealsFilter
import com.calbelor.ui.screen.hotel.offers.filters.filter.OfferPaymentAtHotelFilter
import com.calbelor.ui.screen.hotel.offers.filters.filter.OfferPaymentNowFilter
import com.calbelor.ui.screen.hotel.offers.filters.filter.OfferRefundableFilter
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersBedTypeFilters
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersGroupSort
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersMealFilters
import com.calbelor.ui.screen.hotel.offers.filters.filter.OffersPaymentFilters
import com.calbelor.ui.screen.hotel.repo.HotelOffersRepository
import com.ixdelia.utils.resources.StringProvider
import com.ixdelia.utils.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

@SuppressWarnings("LongParameterList")
class OffersFilterInteractor(
    private val filtersRepository: FiltersRepository,
    private val offersInteractor: OffersInteractor,
    private val hotelAnalytics: HotelAnalytics,
    private val hotelAnalyticsData: HotelAnalyticsData,
    private val hotelOffersRepository: HotelOffersRepository,
    private val rxSchedulers: RxSchedulers,
    initialData: HotelScreenInitialData,
    stringProvider: StringProvider,
) {

    /**
     * True only when the screen was opened from a HotelSource.Results source; it is fixed for the
     * lifetime of this instance.
     */
    private val isGlobalFiltersAvailable = initialData.source is HotelSource.Results

    /**
     * Tab titles for grouping; groupSort reads them with getValue, so every key placed in
     * groupsByKey needs an entry here or building the group view model throws.
     */
    private val groupsTitles =
        mapOf(
            TAB_KEY_ROOMS to stringProvider.getString(R.string.hl_offers_filters_tab_rooms),
            TAB_KEY_FILTERS to stringProvider.getString(R.string.hl_offers_filters_tab_agencies),
            TAB_KEY_PRICES to stringProvider.getString(R.string.hl_offers_filters_tab_prices),
        )

    /**
     * buildMap keeps insertion order, so items are listed as rooms, agencies, prices. The agency
     * entry is decided once, from the repository state at construction. When it is left out, keys
     * stay 0 and 2 and are not renumbered.
     */
    private val groupsByKey = buildMap<Int, OffersGroupSort.Type> {
        put(TAB_KEY_ROOMS, OffersGroupSort.Type.ByRoom)
        if (filtersRepository.filters?.agencyFilters?.state == Filter.State.AVAILABLE) {
            put(TAB_KEY_FILTERS, OffersGroupSort.Type.ByAgency)
        }
        put(TAB_KEY_PRICES, OffersGroupSort.Type.ByPrice)
    }

    /**
     * The three filter groups are read from the interactor once, at construction, and every stream
     * and toggle below works on these references.
     */
    private val mealsFilters: OffersMealFilters = offersInteractor.filters.mealsFilters
    private val paymentFilters: OffersPaymentFilters = offersInteractor.filters.paymentFilters
    private val bedTypeFilters: OffersBedTypeFilters = offersInteractor.filters.bedTypeFilters

    /**
     * Meal keys 0 to 4, payment keys 5 to 7 and bed keys 8 to 9 share this one map, so their
     * values must stay distinct; group keys live in groupsTitles and may reuse the same numbers.
     */
    private val titles =
        mapOf(
            TAB_KEY_BREAKFAST to stringProvider.getString(R.string.hl_hotel_room_option_breakfast),
            TAB_KEY_HALF_BOARD to stringProvider.getString(R.string.hl_hotel_room_option_half_board),
            TAB_KEY_FULL_BOARD to stringProvider.getString(R.string.hl_hotel_room_option_full_board),
            TAB_KEY_ALL_INCLUSIVE to stringProvider.getString(R.string.hl_hotel_room_option_all_inclusive),
            TAB_KEY_ULTRA_ALL_INCLUSIVE to stringProvider.getString(R.string.hl_hotel_room_option_ultra_all_inclusive),
            TAB_KEY_REFUNDABLE to stringProvider.getString(R.string.hl_hotel_room_option_refund),
            TAB_KEY_PAYMENT to stringProvider.getString(R.string.hl_hotel_room_option_pay_now),
            TAB_KEY_PAYMENT_NOT_REQUIRED to stringProvider.getString(R.string.hl_hotel_room_option_pay_in_hotel),
            TAB_KEY_BED_TYPE_DOUBLE to stringProvider.getString(R.string.hl_filter_bed_type_double),
            TAB_KEY_BED_TYPE_TWIN to stringProvider.getString(R.string.hl_filter_bed_type_twin),
        )
    /**
     * Assigned in the init block below.
     */
    private val mealsPaymentFiltersByKey: Map<Int, FilterWithoutParams<*>>

    init {
        // Any meal filter outside the five listed types makes construction fail with an
        // IllegalStateException; if two filters share a meal type, associateBy keeps the later
        // one.
        val mealsMap = mealsFilters.availableFilters().associateBy {
            when (it.meal) {
                Proposal.MealType.BREAKFAST -> TAB_KEY_BREAKFAST
                Proposal.MealType.HALF_BOARD -> TAB_KEY_HALF_BOARD
                Proposal.MealType.FULL_BOARD -> TAB_KEY_FULL_BOARD
                Proposal.MealType.ALL_INCLUSIVE -> TAB_KEY_ALL_INCLUSIVE
                Proposal.MealType.ULTRA_ALL_INCLUSIVE -> TAB_KEY_ULTRA_ALL_INCLUSIVE
                else -> error("Unsupported mealType ${it.meal}")
            }
        }
        // The when has no else branch, so as an expression it compiles only because these three
        // types cover every value the payment filters can return.
        val paymentMap = paymentFilters.availableFilters().associateBy {
            when (it) {
                is OfferRefundableFilter -> TAB_KEY_REFUNDABLE
                is OfferPaymentNowFilter -> TAB_KEY_PAYMENT
                is OfferPaymentAtHotelFilter -> TAB_KEY_PAYMENT_NOT_REQUIRED
            }
        }
        // Meal and payment keys do not overlap, so the merge loses nothing, and sorting fixes the
        // display order by key. For example, available breakfast (0), refundable (5) and all
        // inclusive (3) are listed as 0, 3, 5.
        mealsPaymentFiltersByKey = (mealsMap + paymentMap).toSortedMap()
    }

    /**
     * The mutable destination map keeps the order returned by availableFilters; unlike the meal
     * and payment map, it is not sorted by key.
     */
    private val bedTypeFiltersByKey = bedTypeFilters.availableFilters().associateByTo(
        destination = mutableMapOf(),
        keySelector = {
            when (it) {
                is OffersBedTypeFilters.OfferBedTypeFilter.OfferBedTypeFilterDoubleBed -> TAB_KEY_BED_TYPE_DOUBLE
                is OffersBedTypeFilters.OfferBedTypeFilter.OfferBedTypeFilterTwinBeds -> TAB_KEY_BED_TYPE_TWIN
            }
        }
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs after all maps
     * are built; each new instance resets the view-all flag to false.
     */
    init {
        hotelAnalyticsData.offersFilterViewAllAvailable.value = (initialData.source is HotelSource.Results)
        hotelAnalyticsData.offersFilterViewAll.value = false
    }

    /**
     * Each merged source emits on its own, so a subscriber receives a mix of OffersFilterViewModel
     * subtypes and has to handle them by type.
     */
    fun viewModel(): Observable<OffersFilterViewModel> {
        return Observable.merge(
            filtersAvailability(),
            filtersData(),
            filtersResult(),
        )
    }

    private fun filtersAvailability(): Observable<OffersFilterViewModel.OffersFiltersAvailability> {
        return Observable.just(OffersFilterViewModel.OffersFiltersAvailability(isGlobalFiltersAvailable))
    }

    /**
     * distinctUntilChanged drops repeats of the same group, so analytics records each new
     * selection once per subscription; an item is marked selected when its type equals the emitted
     * one.
     */
    private fun groupSort(): Observable<OffersGroupFilterViewModel> {
        return firstImmediate(offersInteractor.groupSort.observeGroupType())
            .distinctUntilChanged()
            .doOnNext { selectedGroup -> hotelAnalyticsData.offersFilterGroup.data = selectedGroup }
            .map { selectedGroupType ->
                OffersGroupFilterViewModel(
                    items = groupsByKey.map { (key, groupType) ->
                        OffersGroupFilterViewModel.Item(key.toString(), groupsTitles.getValue(key), groupType == selectedGroupType)
                    }
                )
            }
    }

    /**
     * concat subscribes to the source twice in turn: first for its first item, then, after that
     * completes, again with that subscription's first item skipped. Later items arrive on the
     * computation scheduler, and bursts less than 5 ms apart collapse into the last one.
     */
    private fun <T> firstImmediate(queue: Observable<T>): Observable<T> {
        // The first item passes through at once, the following ones are debounced
        return Observable.concat(queue.firstElement().toObservable(), queue.skip(1).debounce(5, TimeUnit.MILLISECONDS, rxSchedulers.computation()))
    }

    private fun filters(): Observable<OffersMealsPaymentFilterViewModel> {
        // The emitted value is ignored; each change in either group rebuilds the full list from
        // the current isEnabled of every meal and payment filter.
        return firstImmediate(Observable.merge(mealsFilters.observe(), paymentFilters.observe()))
            .map {
                OffersMealsPaymentFilterViewModel(
                    items = mealsPaymentFiltersByKey.map { (key, filter) ->
                        OffersMealsPaymentFilterViewModel.Item(key.toString(), titles.getValue(key), filter.isEnabled)
                    }
                )
            }
    }

    /**
     * Stores each emitted value into analytics, so this happens only while filtersData is
     * subscribed.
     */
    private fun disableGlobalFilters() =
        firstImmediate(offersInteractor.disableGlobalFilters.observe())
            .doOnNext { hotelAnalyticsData.offersFilterViewAll.value = it }

    /**
     * Unlike the other sources, bed-type changes are not passed through firstImmediate and are not
     * debounced.
     */
    private fun bedTypeFilterViewModel(): Observable<BedTypeFilterViewModel> {
        return bedTypeFilters.observe()
            .map {
                BedTypeFilterViewModel(
                    items = bedTypeFiltersByKey.map { (key, filter) ->
                        BedTypeFilterViewModel.Item(key.toString(), titles.getValue(key), filter.isEnabled)
                    }
                )
            }
    }

    /**
     * combineLatest emits only after all four sources have emitted at least once; from then on,
     * any single change produces a new OffersFilterData with the latest value of each.
     */
    private fun filtersData(): Observable<OffersFilterViewModel.OffersFilterData> {
        return Observables.combineLatest(
            disableGlobalFilters(),
            groupSort(),
            filters(),
            bedTypeFilterViewModel()
        ) { disableGlobalFilters, groupSort, mealsPaymentFiltersType, bedTypeFiltersType ->
            OffersFilterViewModel.OffersFilterData(
                disableGlobalFilters = disableGlobalFilters,
                groupType = groupSort,
                mealsPaymentFiltersType = mealsPaymentFiltersType,
                bedTypesFiltres = bedTypeFiltersType
            )
        }
    }

    /**
     * Nothing is emitted until both the repository and the filtered stream have produced a value.
     */
    private fun filtersResult(): Observable<OffersFilterViewModel.OffersFilterResult> {
        // The total counts all the hotel's offers; the filtered count counts offers across every
        // block and room. For example, one block with rooms of 3 and 1 offers plus a block with one
        // room of 2 offers gives 6.
        return Observables.combineLatest(
            hotelOffersRepository.hotelDataWithAllOffers,
            offersInteractor.filteredOffersStream,
        ) { hotelDataWithAllOffers, filteredOffers ->
            OffersFilterViewModel.OffersFilterResult(
                totalOffersCount = hotelDataWithAllOffers.offers.size,
                filteredOffersCount = filteredOffers.sumOf { offersBlock -> offersBlock.rooms.sumOf { it.offers.size } },
            )
        }
    }

    /**
     * This is the only event sent from this class; the other methods only store values in
     * hotelAnalyticsData.
     */
    fun sendAnalytics() {
        hotelAnalytics.sendEvent(HotelAnalyticsEvent.OnOffersFiltersClosed)
    }

    fun toggleDisableGlobalFilters(checked: Boolean) {
        // disableGlobalFilters observes this value, so filtersData re-emits and the analytics flag
        // is updated.
        offersInteractor.disableGlobalFilters.value = checked
    }

    fun toggleGroupItem(key: String) {
        // The key must be an id emitted by groupSort. Non-numeric text throws
        // NumberFormatException, and an absent key throws NoSuchElementException, for example "1"
        // when the agency group was left out.
        offersInteractor.groupSort.setType(groupsByKey.getValue(key.toInt()))
    }

    fun toggleFilterItem(key: String) {
        // The key is parsed the same way as in toggleGroupItem and must come from the meals and
        // payment list.
        mealsPaymentFiltersByKey.getValue(key.toInt()).apply {
            // isEnabled is read after toggle, so analytics stores the new state. For example, key
            // "5" turns refundable on and sets cancellation to true. The meal branch records the
            // meal type whether it was switched on or off.
            toggle()
            when (this) {
                is OfferRefundableFilter -> hotelAnalyticsData.offersFilterCancellation.value = isEnabled
                is OfferPaymentNowFilter -> hotelAnalyticsData.offersFilterPayNow.value = isEnabled
                is OfferPaymentAtHotelFilter -> hotelAnalyticsData.offersFilterPayLater.value = isEnabled
                is OfferMealsFilter -> hotelAnalyticsData.offersFilterFood.data = meal
            }
        }
    }

    fun toggleBedTypeFilterItem(key: String) {
        // Only keys 8 and 9 can be present here; any other key throws.
        bedTypeFiltersByKey.getValue(key.toInt()).apply {
            toggle()
            when (this) {
                is OffersBedTypeFilters.OfferBedTypeFilter.OfferBedTypeFilterDoubleBed -> {
                    hotelAnalyticsData.offersFilterBedTypeDouble.value = isEnabled
                }
                is OffersBedTypeFilters.OfferBedTypeFilter.OfferBedTypeFilterTwinBeds -> {
                    hotelAnalyticsData.offersFilterBedTypeTwin.value = isEnabled
                }
            }
        }
    }

    companion object {

        /**
         * Group keys 0 to 2 form their own range. Keys 0 to 9 form one shared range for meal,
         * payment and bed filters, and their numeric order sets the order of the sorted meals and
         * payment list.
         */
        private const val TAB_KEY_ROOMS = 0
        private const val TAB_KEY_FILTERS = 1
        private const val TAB_KEY_PRICES = 2
        private const val TAB_KEY_BREAKFAST = 0
        private const val TAB_KEY_HALF_BOARD = 1
        private const val TAB_KEY_FULL_BOARD = 2
        private const val TAB_KEY_ALL_INCLUSIVE = 3
        private const val TAB_KEY_ULTRA_ALL_INCLUSIVE = 4
        private const val TAB_KEY_REFUNDABLE = 5
        private const val TAB_KEY_PAYMENT = 6
        private const val TAB_KEY_PAYMENT_NOT_REQUIRED = 7
        private const val TAB_KEY_BED_TYPE_DOUBLE = 8
        private const val TAB_KEY_BED_TYPE_TWIN = 9
    }
}

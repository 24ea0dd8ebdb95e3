/*
 * Shows the hotels of one map group as a list that follows the app's current filtering and
 * sorting. On attach, every emission of the filtered-and-sorted stream is reduced to this group's
 * hotels on the io scheduler and bound to the view on the ui scheduler. View actions are routed
 * through handleViewAction. Both subscriptions end when the view detaches. Each list item is
 * rebuilt from the current currency, price and filter settings. Analytics read the search id from
 * the repository's current results state.
 */
package com.calbelor.ui.screen.search.map.hotelgroup

import cyvatix.library.mvp.presenter.BasePresenter
import com.calbelor.analytics.Constants
import com.calbelor.analytics.search.SearchAnalyticsInteractor
import com.calbelor.api.model.SearchInfo
import com.calbelor.common.search.activeSortOrFilterDistanceTarget
import com.calbelor.common.search.isActiveSortOrFilterReviewsCount
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.ui.screen.search.SearchRouter
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupModel.ViewAction
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupModel.ViewModel
import com.calbelor.ui.view.hotel.HotelListItemViewModel
import com.ixdelia.utils.rx.RxSchedulers
import timber.log.Timber

class HotelGroupPresenter(
    private val analyticsInteractor: SearchAnalyticsInteractor,
    private val searchRepository: SearchRepository,
    private val filtersRepository: FiltersRepository,
    private val searchParams: SearchParams,
    private val initialData: HotelGroupComponent.InitialData,
    private val profilePreferences: ProfilePreferences,
    private val router: SearchRouter,
    private val rxSchedulers: RxSchedulers
) : BasePresenter<HotelGroupContract.View>() {

    override fun attachView(view: HotelGroupContract.View) {
        super.attachView(view)
        filtersRepository.getFilteredAndSortedHotelsStream()
            .map { hotels -> prepareViewModel(hotels) }
            .subscribeOn(rxSchedulers.io())
            .observeOn(rxSchedulers.ui())
            .subscribeUntilDetach(view::bindTo, Timber.Forest::e)
        view
            .observeViewActions()
            .subscribeUntilDetach(this::handleViewAction, Timber.Forest::e)
    }

    /**
     * Group membership is matched by hotel id against initialData.items. For example, a group with
     * ids 3 and 7 and a stream of [7, 5, 3] yields [7, 3]. If filters drop every hotel of the
     * group, the list is empty.
     */
    fun prepareViewModel(filteredHotels: List<GodHotel>): ViewModel {
        // Only hotels of this group are shown, in the current filtered and sorted order
        val items = filteredHotels.asSequence()
            .filter { hotel -> initialData.items.any { item -> hotel.hotel.id == item.hotel.id } }
            .map { hotel -> hotel.toHotelListItemViewModel() }
            .toList()
        return ViewModel(items)
    }

    /**
     * Close and item clicks go to the router, while scroll and interaction events only produce
     * analytics calls.
     */
    fun handleViewAction(action: ViewAction) {
        when (action) {
            is ViewAction.OnItemClicked -> handleItemClicked(action)
            is ViewAction.OnCloseButtonClicked -> router.closeHotel()
            is ViewAction.OnListScrolled -> handleHotelImpressions(action.impressions)
            is ViewAction.OnInteractionHappened -> handleHotelInteraction(action.item.hotel, action.page)
        }
    }

    /**
     * Each pair is (position, hotel) and produces one tracking call. The search id is read again
     * for every pair, so any call throws if the search is not in its results state.
     */
    private fun handleHotelImpressions(
        impressions: List<Pair<Int, GodHotel>>
    ) {
        for ((position, hotel) in impressions) {
            analyticsInteractor.trackHotelImpression(
                hotel = hotel,
                searchId = searchRepository.searchInfo().searchId,
                impressionSource = Constants.HotelImpressionSource.MAP,
                position = position,
            )
        }
    }

    /**
     * The position passed here is the pager page carried by OnInteractionHappened, not the item's
     * list position.
     */
    private fun handleHotelInteraction(
        hotel: GodHotel,
        position: Int,
    ) {
        analyticsInteractor.trackHotelInteraction(
            hotel = hotel,
            searchId = searchRepository.searchInfo().searchId,
            impressionSource = Constants.HotelImpressionSource.MAP,
            position = position,
        )
    }

    /**
     * Only a current value of Search.Results works. Null or any other state throws
     * IllegalStateException through error.
     */
    private fun SearchRepository.searchInfo(): SearchInfo =
        (searchStream.value as? Search.Results)?.searchInfo ?: error("searchId can't be null")

    fun handleItemClicked(action: ViewAction.OnItemClicked) {
        // The hotel screen receives both the item's position in the full results list and the page
        // it had in the map group.
        val hotelScreenInitialData = HotelScreenInitialData(
            hotelId = action.item.hotel.hotel.id,
            source = HotelSource.Results.Map,
            listPosition = action.item.positionInList,
            mapHotelPosition = action.page
        )
        router.openHotel(hotelScreenInitialData)
    }

    /**
     * Settings are read at the moment each item is built, so a change only shows after the next
     * stream emission. No distance is shown when this hotel is the destination hotel itself.
     */
    fun GodHotel.toHotelListItemViewModel(): HotelListItemViewModel {
        val currency = profilePreferences.currency.value
        val shouldUseTotalPrice = profilePreferences.totalPricePerNight.value
        val distanceTarget = distanceTarget()
            .takeIf { searchParams.destinationData.hotelId != hotel.id }
        val shouldShowReviewCount = filtersRepository.isActiveSortOrFilterReviewsCount()
        val showExternalCityIconInDistanceLabel = isExternalCityHotel()

        return HotelListItemViewModel(
            hotelData = this,
            currency = currency,
            searchParams = searchParams,
            shouldUseTotalPricePerNight = shouldUseTotalPrice,
            distanceTarget = distanceTarget,
            shouldShowHighlights = shouldShowReviewCount,
            showExternalCityIconInDistanceLabel = showExternalCityIconInDistanceLabel,
        )
    }

    /**
     * The order of precedence is: an active distance sort or filter target, then the hotel's city
     * center when the hotel lies outside the searched city, and otherwise null. For example, with
     * a City destination id of 1, a hotel in city 2 and no distance filter, the result is
     * CityCenter at city 2's center.
     */
    fun GodHotel.distanceTarget(): DistanceTarget? {
        val activeDistanceFilterTarget = filtersRepository.activeSortOrFilterDistanceTarget
        if (activeDistanceFilterTarget != null) {
            return activeDistanceFilterTarget
        }
        // Without an active distance sort or filter, the city center is used only for hotels outside the searched city
        val destinationData = searchParams.destinationData
        val showCityCenter = destinationData is DestinationData.City && hotel.city.id != destinationData.cityId

        return if (showCityCenter) {
            DistanceTarget.SingleLocation.CityCenter(
                location = hotel.city.centerCoordinates,
            )
        } else {
            null
        }
    }

    /**
     * This is the same condition as showCityCenter in distanceTarget, here driving the
     * external-city icon. It is always false when the destination is not a city.
     */
    fun GodHotel.isExternalCityHotel(): Boolean {
        val destinationData = searchParams.destinationData
        return destinationData is DestinationData.City && hotel.city.id != destinationData.cityId
    }
}

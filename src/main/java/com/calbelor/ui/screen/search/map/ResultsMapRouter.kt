/*
 * Opens the screens reachable from the results map: a hotel group and the POI zone selector. A
 * single hotel is routed through the group path as a one-element list. The group screen's Dagger
 * component is built on the io scheduler and handed to searchRouter on the ui scheduler, with
 * build errors only logged through Timber. These subscriptions are kept in a CompositeDisposable
 * until onDetachView clears them. The POI zone selector is built and opened synchronously in a
 * modal bottom sheet with a localized title.
 */
package com.calbelor.ui.screen.search.map

import cyvatix.library.navigation.AppRouter
import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.search.SearchAnalyticsInteractor
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.SearchParams
import com.calbelor.strings.R
import com.calbelor.ui.screen.map.poizone.selector.DaggerPoiZoneSelectorComponent
import com.calbelor.ui.screen.map.poizone.selector.PoiZoneSelectorFragment
import com.calbelor.ui.screen.map.poizone.selector.PoiZoneSelectorInteractor
import com.calbelor.ui.screen.search.SearchRouter
import com.calbelor.ui.screen.search.map.hotelgroup.DaggerHotelGroupComponent
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupComponent
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupDependencies
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.resources.StringProvider
import com.ixdelia.utils.rx.RxSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ResultsMapRouter(
    private val appAnalyticsData: AppAnalyticsData,
    private val appRouter: AppRouter,
    private val buildInfo: BuildInfo,
    private val filtersRepository: FiltersRepository,
    private val poiZoneSelectorInteractor: PoiZoneSelectorInteractor,
    private val profilePreferences: ProfilePreferences,
    private val router: SearchRouter,
    private val rxSchedulers: RxSchedulers,
    private val searchAnalyticsInteractor: SearchAnalyticsInteractor,
    private val searchParams: SearchParams,
    private val searchRepository: SearchRepository,
    private val searchRouter: SearchRouter,
    private val strings: StringProvider,
) {

    /**
     * Holds pending group-component builds; it is cleared rather than disposed, so it still
     * accepts new subscriptions after a later attach.
     */
    private val disposables = CompositeDisposable()

    /**
     * A single hotel uses the same group screen as a group does, with a list of exactly one hotel.
     */
    fun openHotel(hotelData: GodHotel) {
        openHotelGroup(listOf(hotelData))
    }

    fun openHotelGroup(hotels: List<GodHotel>) {
        // The component is built off the main thread, then handed to the router on the UI thread
        Single.fromCallable {
            // The list of hotels becomes the component's initial data; every other dependency is
            // passed through from this router's constructor unchanged.
            DaggerHotelGroupComponent.factory().create(
                initialData = HotelGroupComponent.InitialData(hotels),
                dependencies = HotelGroupDependencies(
                    appAnalyticsData = appAnalyticsData,
                    buildInfo = buildInfo,
                    filtersRepository = filtersRepository,
                    profilePreferences = profilePreferences,
                    router = router,
                    rxSchedulers = rxSchedulers,
                    searchAnalyticsInteractor = searchAnalyticsInteractor,
                    searchParams = searchParams,
                    searchRepository = searchRepository,
                ),
            )
        }.subscribeOn(rxSchedulers.io())
            .observeOn(rxSchedulers.ui())
            .subscribeBy(
                onError = Timber.Forest::e,
                onSuccess = searchRouter::openHotelGroup,
            )
            .addTo(disposables)
    }

    fun openPoiZoneSelector() {
        // No scheduler switch happens here: the component, the fragment and the bottom sheet are
        // all created on the caller's thread.
        val component = DaggerPoiZoneSelectorComponent.factory().create(
            router = appRouter,
            interactor = poiZoneSelectorInteractor,
            rxSchedulers = rxSchedulers,
        )
        val fragment = PoiZoneSelectorFragment.create(component)
        appRouter.openModalBottomSheet(
            fragment = fragment,
            title = strings.getString(R.string.hl_poi_zone_selector_title),
        )
    }

    /**
     * Clearing disposes any build still in flight, so its result never reaches
     * searchRouter.openHotelGroup after the view has detached.
     */
    fun onDetachView() {
        disposables.clear()
    }
}

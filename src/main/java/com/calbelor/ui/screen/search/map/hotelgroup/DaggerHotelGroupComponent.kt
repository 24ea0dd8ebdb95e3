/*
 * Builds the hotel group component from the group's initial data and the map's dependencies. It
 * creates the presenter on the first presenter() call and returns that same instance after that.
 * Only factory() can create it, because the constructor is private.
 */
package com.calbelor.ui.screen.search.map.hotelgroup

/** HotelGroupComponent as Dagger generates it: one presenter for the group's sheet. */
class DaggerHotelGroupComponent private constructor(
    private val initialData: HotelGroupComponent.InitialData,
    private val dependencies: HotelGroupDependencies,
) : HotelGroupComponent {

    /**
     * lazy makes one presenter per component, so a fragment re-created with a kept component gets
     * the same presenter.
     */
    private val presenter by lazy {
        HotelGroupPresenter(
            analyticsInteractor = dependencies.searchAnalyticsInteractor,
            searchRepository = dependencies.searchRepository,
            filtersRepository = dependencies.filtersRepository,
            searchParams = dependencies.searchParams,
            initialData = initialData,
            profilePreferences = dependencies.profilePreferences,
            router = dependencies.router,
            rxSchedulers = dependencies.rxSchedulers,
        )
    }

    override fun presenter(): HotelGroupPresenter = presenter

    private class Factory : HotelGroupComponent.Factory {
        override fun create(initialData: HotelGroupComponent.InitialData, dependencies: HotelGroupDependencies): HotelGroupComponent =
            DaggerHotelGroupComponent(initialData, dependencies)
    }

    companion object {
        @JvmStatic
        fun factory(): HotelGroupComponent.Factory = Factory()
    }
}

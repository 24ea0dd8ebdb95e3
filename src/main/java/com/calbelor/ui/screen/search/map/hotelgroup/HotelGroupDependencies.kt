package com.calbelor.ui.screen.search.map.hotelgroup

import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.search.SearchAnalyticsInteractor
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.SearchParams
import com.calbelor.ui.screen.search.SearchRouter
import com.ixdelia.utils.BuildInfo
import com.ixdelia.utils.rx.RxSchedulers

/** What the results map hands to a hotel group's component. */
class HotelGroupDependencies(
    val appAnalyticsData: AppAnalyticsData,
    val buildInfo: BuildInfo,
    val filtersRepository: FiltersRepository,
    val profilePreferences: ProfilePreferences,
    val router: SearchRouter,
    val rxSchedulers: RxSchedulers,
    val searchAnalyticsInteractor: SearchAnalyticsInteractor,
    val searchParams: SearchParams,
    val searchRepository: SearchRepository,
)

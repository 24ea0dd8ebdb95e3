/*
 * Emits the hotel screen's hotel, wrapped as HotelInfo.Full, whenever the search results contain
 * it.
 */
package com.calbelor.ui.screen.hotel.repo

import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import com.calbelor.ui.screen.hotel.repo.entity.HotelInfo
import io.reactivex.Observable

/** The hotel screen's hotel, as the running search's results hold it (the hotels' full data). */
class HotelInfoRepository(
    initialData: HotelScreenInitialData,
    searchRepository: SearchRepository,
) {
    /**
     * Results without the hotel are dropped and equal repeats skipped; replay(1).refCount() shares
     * one upstream subscription and gives late subscribers the latest hotel.
     */
    val hotelInfo: Observable<HotelInfo> = searchRepository.searchStream
        .ofType(Search.Results::class.java)
        .map { results -> results.hotels.filter { it.hotel.id == initialData.hotelId } }
        .filter { it.isNotEmpty() }
        .map<HotelInfo> { HotelInfo.Full(it.first().hotel) }
        .distinctUntilChanged()
        .replay(1).refCount()
}

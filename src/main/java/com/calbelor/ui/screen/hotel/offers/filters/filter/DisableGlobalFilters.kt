package com.calbelor.ui.screen.hotel.offers.filters.filter

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** Whether the offers screen shows every offer, ignoring the results' filters ("view all"). */
class DisableGlobalFilters {

    val stream: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    var value: Boolean by StreamNotifyingProperty(false, this)

    fun observe(): Observable<Boolean> = stream
}

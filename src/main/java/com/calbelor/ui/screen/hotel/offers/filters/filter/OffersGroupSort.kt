package com.calbelor.ui.screen.hotel.offers.filters.filter

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** How the offers screen groups the offers: by room (the default), by agency or by price. */
class OffersGroupSort {

    sealed class Type {
        object ByRoom : Type()
        object ByAgency : Type()
        object ByPrice : Type()
    }

    private val type = BehaviorRelay.createDefault<Type>(Type.ByRoom)

    fun setType(type: Type) = this.type.accept(type)

    fun getType(): Type = checkNotNull(type.value)

    fun observeGroupType(): Observable<Type> = type
}

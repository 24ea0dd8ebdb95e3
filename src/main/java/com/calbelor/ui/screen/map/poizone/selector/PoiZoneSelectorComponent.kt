package com.calbelor.ui.screen.map.poizone.selector

import com.ixdelia.utils.rx.RxSchedulers
import cyvatix.library.navigation.AppRouter

/** The parts of the POI zone selector's bottom sheet. */
interface PoiZoneSelectorComponent {
    fun router(): AppRouter
    fun interactor(): PoiZoneSelectorInteractor

    interface Factory {
        fun create(router: AppRouter, interactor: PoiZoneSelectorInteractor, rxSchedulers: RxSchedulers): PoiZoneSelectorComponent
    }
}

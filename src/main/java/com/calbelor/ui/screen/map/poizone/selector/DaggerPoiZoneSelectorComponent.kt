/*
 * Implements the POI zone selector component by returning the router and interactor it was built
 * with.
 */
package com.calbelor.ui.screen.map.poizone.selector

import com.ixdelia.utils.rx.RxSchedulers
import cyvatix.library.navigation.AppRouter

/** PoiZoneSelectorComponent as Dagger generates it: it hands on what it was made with. */
class DaggerPoiZoneSelectorComponent private constructor(
    private val router: AppRouter,
    private val interactor: PoiZoneSelectorInteractor,
) : PoiZoneSelectorComponent {

    override fun router() = router
    override fun interactor() = interactor

    /**
     * The class is private, so the static factory() is the only way to get a factory, and through
     * it a component.
     */
    private class Factory : PoiZoneSelectorComponent.Factory {
        override fun create(router: AppRouter, interactor: PoiZoneSelectorInteractor, rxSchedulers: RxSchedulers): PoiZoneSelectorComponent =
            DaggerPoiZoneSelectorComponent(router, interactor)
    }

    companion object {
        @JvmStatic
        fun factory(): PoiZoneSelectorComponent.Factory = Factory()
    }
}

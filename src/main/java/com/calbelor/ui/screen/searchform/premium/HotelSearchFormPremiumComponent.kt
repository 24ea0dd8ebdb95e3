package com.calbelor.ui.screen.searchform.premium

import dagger.Component

@Component(dependencies = [HotelSearchFormPremiumDependencies::class])
interface HotelSearchFormPremiumComponent : HotelSearchFormPremiumDependencies {

    @Component.Factory
    interface Factory {
        fun create(dependencies: HotelSearchFormPremiumDependencies): HotelSearchFormPremiumComponent
    }
}

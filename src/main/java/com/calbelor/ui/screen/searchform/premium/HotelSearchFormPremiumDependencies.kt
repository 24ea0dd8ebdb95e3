package com.calbelor.ui.screen.searchform.premium

import com.ixdelia.utils.BuildInfo
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import ru.cyvatix.shared.region.domain.entity.CountryIso

/** What the search form's premium entry card takes from the app. */
interface HotelSearchFormPremiumDependencies {
    fun buildInfo(): BuildInfo
    fun getUserRegion(): CountryIso
    fun isFreeUserRegion(): (String) -> Boolean
    fun getHotelsTabConfig(): HotelsTabConfig
    fun cashbackOfferNavigator(): CashbackOfferNavigator
    fun getSubscriberWithoutUpdate(): Subscriber?
    fun isExpiredPremiumUser(): (Subscriber) -> Boolean

    /** Opens the premium offer that the card advertises. */
    fun interface CashbackOfferNavigator {
        fun openLanding()
    }
}

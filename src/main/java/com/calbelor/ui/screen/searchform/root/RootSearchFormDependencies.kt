package com.calbelor.ui.screen.searchform.root

import com.ixdelia.utils.BuildInfo.AppType
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.subscription.domain.entity.Rate

/** What the search form's header state (RootSearchFormViewStateMapper) is made from. */
interface RootSearchFormDependencies {
    fun appType(): AppType
    fun cashbackRate(): Rate?
    fun isCashbackAvailable(): Boolean
    fun isHotelsTabExpEnabled(): Boolean
    fun isPremiumSubscriptionLogoAllowed(): Boolean
    fun hotelsTabConfig(): HotelsTabConfig
}

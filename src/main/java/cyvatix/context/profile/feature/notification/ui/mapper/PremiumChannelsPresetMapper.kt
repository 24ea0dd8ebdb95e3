package cyvatix.context.profile.feature.notification.ui.mapper

import cyvatix.context.profile.feature.notification.domain.entity.SubscriptionType
import cyvatix.context.profile.feature.notification.ui.PremiumChannelsPreset

object PremiumChannelsPresetMapper {
    /** Premium notifications can be switched by a premium subscriber only. */
    fun PremiumChannelsPreset(subscriptionType: SubscriptionType): PremiumChannelsPreset = when (subscriptionType) {
        SubscriptionType.BASIC -> PremiumChannelsPreset.BASIC
        SubscriptionType.PREMIUM -> PremiumChannelsPreset.PREMIUM
    }
}

/*
 * Defines the premium onboarding's two analytics events; both use category "promo" and differ in
 * action and label.
 */
package ru.cyvatix.context.onboarding.premium.domain

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

object PremiumOnboardingShownEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "showed", category = "promo", label = "premium_onboarding"),
)

object PremiumOnboardingShowMoreClickedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "clicked", category = "promo", label = "premium_onboarding_show_more"),
)

/*
 * Sends the onboarding-shown event with promo params read from the provider anew on each call.
 */
package ru.cyvatix.context.onboarding.premium.domain

import cyvatix.shared.statistics.api.StatisticsTracker

class TrackPremiumOnboardingShownEventUseCase(
    private val statisticsTracker: StatisticsTracker,
    private val promoParams: ProfilePromoStatisticParamsProvider,
) {
    operator fun invoke() {
        statisticsTracker.trackEvent(PremiumOnboardingShownEvent, promoParams())
    }
}

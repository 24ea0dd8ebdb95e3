/*
 * Builds the fixed statistics parameters attached to premium promo analytics events.
 */
package ru.cyvatix.context.onboarding.premium.domain

import cyvatix.shared.guestia.domain.usecase.GetProfileUseCase
import cyvatix.shared.statistics.api.StatisticsParam

class ProfilePromoStatisticParamsProvider(
    private val getProfileUseCase: GetProfileUseCase,
) {

    operator fun invoke(): Map<StatisticsParam, Any?> {
        // The profile id becomes null when there is no profile or the id is blank; service and
        // promo type are constants.
        return mapOf(
            StatisticsParam.CustomParam("guestia_id") to getProfileUseCase()?.id?.takeIf { it.isNotBlank() },
            StatisticsParam.CustomParam("service") to "usercom",
            StatisticsParam.CustomParam("promo_type") to "premium",
        )
    }
}

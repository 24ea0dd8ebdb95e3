/*
 * What the hosting app must supply for the tier selector: its router, the signed-in check and the
 * statistics tracker.
 */
package context.premium.feature.tierselector.ui.di

import context.premium.feature.tierselector.ui.TierSelectorRouter
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import cyvatix.shared.statistics.api.StatisticsTracker

interface TierSelectorDependencies {
    fun tierSelectorRouter(): TierSelectorRouter
    fun isUserLoggedInUseCase(): IsUserLoggedInUseCase
    fun statisticsTracker(): StatisticsTracker
}

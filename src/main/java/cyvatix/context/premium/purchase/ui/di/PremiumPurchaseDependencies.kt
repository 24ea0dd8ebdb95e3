package cyvatix.context.premium.purchase.ui.di

import androidx.fragment.app.Fragment
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.statistics.api.StatisticsTracker

/** What the purchase screens take from the app. */
interface PremiumPurchaseDependencies {
    fun appRouter(): AppRouter
    fun subscriptionRepository(): SubscriptionRepository
    fun authRepository(): AuthRepository
    fun measureFormatterFactory(): MeasureFormatterFactory
    fun statisticsTracker(): StatisticsTracker

    /** The app's sign-in screen, opened when a signed-out user buys. */
    fun authScreen(): Fragment
}

/*
 * Builds the purchase container's dependencies from PremiumPurchaseDependencies and hands the same
 * PremiumPurchaseNavigation to every screen as its router. The navigation and the view model need
 * each other, so the navigation gets a lambda that reads viewModel, and viewModel is lazy; neither
 * is read during construction. Use cases are created anew on each request over the shared
 * subscription repository.
 */
package cyvatix.context.premium.purchase.ui.di

import context.premium.feature.notification.ui.PremiumNotificationRouter
import context.premium.feature.tierselector.ui.TierSelectorRouter
import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingRouter
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentRouter
import cyvatix.context.premium.purchase.ui.PremiumPurchaseViewModel
import cyvatix.library.navigation.NavigationHolder
import cyvatix.context.premium.purchase.ui.navigation.PremiumPurchaseNavigation
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingInfoUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetLandingSettingsUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.PaySubscriptionUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.RenewSubscriptionUseCase
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.statistics.api.StatisticsTracker

/** The component as Dagger would generate it; one navigation serves every screen's router. */
class DaggerPremiumPurchaseComponent private constructor(
    private val dependencies: PremiumPurchaseDependencies,
    source: PremiumScreenSource,
) : PremiumPurchaseComponent {

    /**
     * Must stay above navigation, whose initializer reads it.
     */
    override val navigationHolder = NavigationHolder()

    /**
     * authScreen is passed as a bound reference and the view model as a lambda, so both are read
     * only when navigation calls them.
     */
    private val navigation = PremiumPurchaseNavigation(navigationHolder, dependencies.appRouter(), dependencies::authScreen) { viewModel }

    /**
     * Lazy, so it is built on first read, after navigation exists; there is one instance per
     * component.
     */
    override val viewModel: PremiumPurchaseViewModel by lazy { PremiumPurchaseViewModel(navigation, source) }

    /**
     * Returns a new use case on every call, so renew and pay each get their own.
     */
    private fun getSubscriberUseCase() = GetSubscriberUseCase(dependencies.subscriptionRepository())

    override fun measureFormatterFactory(): MeasureFormatterFactory = dependencies.measureFormatterFactory()
    /**
     * Every router getter returns the same navigation, so each screen's navigation goes through
     * one holder.
     */
    override fun premiumNotificationRouter(): PremiumNotificationRouter = navigation
    override fun renewSubscriptionUseCase() =
        RenewSubscriptionUseCase(dependencies.subscriptionRepository(), getSubscriberUseCase())
    override fun premiumLandingRouter(): PremiumLandingRouter = navigation
    override fun getLandingInfoUseCase() = GetLandingInfoUseCase(dependencies.subscriptionRepository())
    override fun getLandingSettingsUseCase() = GetLandingSettingsUseCase(dependencies.subscriptionRepository())
    override fun premiumPaymentRouter(): PremiumPaymentRouter = navigation
    override fun paySubscriptionUseCase() =
        PaySubscriptionUseCase(dependencies.subscriptionRepository(), getSubscriberUseCase())
    override fun tierSelectorRouter(): TierSelectorRouter = navigation
    override fun isUserLoggedInUseCase() = IsUserLoggedInUseCase(dependencies.authRepository())
    override fun statisticsTracker(): StatisticsTracker = dependencies.statisticsTracker()
    override fun premiumLandingDialogsRouter() = navigation

    /**
     * Each create builds a separate component, with its own navigation holder and view model.
     */
    private class Factory : PremiumPurchaseComponent.Factory {
        override fun create(
            dependencies: PremiumPurchaseDependencies,
            source: PremiumScreenSource,
            launchForResult: Boolean,
        ): PremiumPurchaseComponent = DaggerPremiumPurchaseComponent(dependencies, source)
    }

    companion object {
        /**
         * Static for Java callers; it returns a new Factory each time.
         */
        @JvmStatic
        fun factory(): PremiumPurchaseComponent.Factory = Factory()
    }
}

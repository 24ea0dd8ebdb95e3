/*
 * Contract of the purchase container's scope. It joins the dependency interfaces of the
 * notification, landing, payment, tier selector and landing dialog screens, and adds the
 * container's own view model and navigation holder. DaggerPremiumPurchaseComponent implements it.
 */
package cyvatix.context.premium.purchase.ui.di

import context.premium.feature.notification.ui.di.PremiumNotificationDependencies
import context.premium.feature.tierselector.ui.di.TierSelectorDependencies
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsFragment
import cyvatix.context.premium.feature.landing.v3.ui.di.PremiumLandingDependencies
import cyvatix.context.premium.feature.payment.ui.di.PremiumPaymentDependencies
import cyvatix.context.premium.purchase.ui.PremiumPurchaseViewModel
import cyvatix.library.navigation.NavigationHolder
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource

/** The purchase container's scope; the screens of its graph find their dependencies here. */
interface PremiumPurchaseComponent :
    PremiumNotificationDependencies,
    PremiumLandingDependencies,
    PremiumPaymentDependencies,
    TierSelectorDependencies,
    PremiumLandingDialogsFragment.Dependencies {

    /**
     * One instance per component.
     */
    val viewModel: PremiumPurchaseViewModel
    /**
     * The holder the component's navigation was built with.
     */
    val navigationHolder: NavigationHolder

    interface Factory {
        /**
         * source reaches the view model, which logs it when a purchase is made.
         */
        fun create(
            dependencies: PremiumPurchaseDependencies,
            source: PremiumScreenSource,
            launchForResult: Boolean,
        ): PremiumPurchaseComponent
    }
}

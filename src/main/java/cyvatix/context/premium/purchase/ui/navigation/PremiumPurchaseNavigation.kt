/*
 * Carries out the purchase flow's navigation requests by implementing the routers of all its
 * screens in one object. Moves inside the flow go through the nav controller that the
 * NavigationHolder finds at the moment of the call, with each target's arguments packed into a
 * Bundle. Leaving the flow and showing sign-in go through the app-wide AppRouter. The view model
 * is reached through a function rather than held, so it is looked up again on each back press or
 * payment success.
 */
package cyvatix.context.premium.purchase.ui.navigation

import context.premium.feature.notification.ui.PremiumNotificationFragment
import context.premium.feature.notification.ui.PremiumNotificationRouter
import context.premium.feature.tierselector.ui.TierSelectorFragment
import context.premium.feature.tierselector.ui.TierSelectorRouter
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsFragment
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsRouter
import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingFragment
import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingRouter
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentFragment
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentRouter
import cyvatix.context.premium.purchase.R
import cyvatix.context.premium.purchase.ui.PremiumPurchaseViewAction
import cyvatix.context.premium.purchase.ui.PremiumPurchaseViewModel
import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.context.premium.shared.subscription.domain.entity.PaySuccess
import cyvatix.context.premium.shared.subscription.domain.entity.PaySuccessScreenType
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cyvatix.library.navigation.AppRouter
import cyvatix.library.navigation.NavigationHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.days

/** Moves between the purchase graph's screens; back leaves the container from its first screen. */
class PremiumPurchaseNavigation(
    private val navigationHolder: NavigationHolder,
    private val appRouter: AppRouter,
    private val authScreen: () -> Fragment,
    private val viewModel: () -> PremiumPurchaseViewModel,
) : PremiumPurchaseRouter, PremiumNotificationRouter, PremiumLandingRouter, PremiumPaymentRouter, TierSelectorRouter,
    PremiumLandingDialogsRouter {

    /**
     * Goes back through the app-wide router, not the graph's nav controller, whichever screen of
     * the graph is showing.
     */
    override fun close() {
        appRouter.back()
    }

    override fun back() {
        val navController = navigationHolder.findNavController()
        // When no nav controller is found, or its back stack has nothing left to pop, the back
        // press goes to the view model as BackClicked; otherwise popping the stack is all that
        // happens.
        if (navController == null || !navController.popBackStack()) {
            viewModel().handleAction(PremiumPurchaseViewAction.BackClicked)
        }
    }

    /**
     * Like every open call below, this does nothing when no nav controller is found, because the
     * call is made with ?.
     */
    override fun openLanding() {
        navigationHolder.findNavController()
            ?.navigate(R.id.premiumLandingFragment, PremiumLandingFragment.Arguments(null).asBundle())
    }

    /**
     * offerId may be null and goes unchanged into the payment screen's arguments.
     */
    override fun openPayment(offerId: String?) {
        navigationHolder.findNavController()
            ?.navigate(R.id.premiumPaymentFragment, PremiumPaymentFragment.Arguments(offerId).asBundle())
    }

    override fun openRenewError() {
        navigationHolder.findNavController()?.navigate(R.id.renewErrorFragment)
    }

    /**
     * The whole offer list goes into the tier selector's arguments.
     */
    override fun openTierSelector(details: List<SubscriptionOfferDetails>) {
        navigationHolder.findNavController()
            ?.navigate(R.id.tierSelectorFragment, TierSelectorFragment.Arguments(details).asBundle())
    }

    override fun openDialogs(initialDialogId: String, dialogs: List<Dialog>, easterEgg: EasterEgg?) {
        navigationHolder.findNavController()?.navigate(
            R.id.premiumLandingDialogsFragment,
            PremiumLandingDialogsFragment.Arguments(initialDialogId, dialogs, easterEgg).asBundle(),
        )
    }

    override fun openPaymentSuccess(paySuccess: PaySuccess?) {
        // The view model hears of the purchase before any navigation, so it is told even when no
        // nav controller is found and the success screen never shows.
        viewModel().handleAction(PremiumPurchaseViewAction.Purchased)
        // Trial days count only for the TRIAL screen type. trialDays 7 with TRIAL gives
        // TrialPaymentSuccess of 7 days; trialDays 7 with another type, a null trialDays or a null
        // paySuccess gives PaymentSuccess.
        val trialDays = paySuccess?.trialDays?.takeIf { paySuccess.screenType == PaySuccessScreenType.TRIAL }
        val preset = if (trialDays != null) {
            PremiumNotificationFragment.Preset.TrialPaymentSuccess(trialDays.days)
        } else {
            PremiumNotificationFragment.Preset.PaymentSuccess
        }
        navigationHolder.findNavController()?.navigate(
            R.id.premiumNotificationFragmentPaywall,
            PremiumNotificationFragment.Arguments(preset).asBundle(),
        )
    }

    /** The sign-in screen over the purchase; returns once the user has left it. */
    override suspend fun openAuthScreen() = suspendCancellableCoroutine<Unit> { continuation ->
        val screen = authScreen()
        // The observer is registered before addOverlay, so the screen is watched from the moment
        // it is shown. isActive skips the resume once the waiting coroutine is no longer active,
        // for example after it was cancelled.
        screen.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && continuation.isActive) continuation.resume(Unit)
        })
        appRouter.addOverlay(screen)
    }

    /**
     * Both buy entry points lead to the same payment screen with the given offer.
     */
    override fun openBuySubscriptionScreen(offerId: String) = openPayment(offerId)

    /** Sign-in opens outside this graph, so nothing of it stands over the tier selector here. */
    override fun openBuySubscriptionScreenPop(offerId: String) = openPayment(offerId)
}

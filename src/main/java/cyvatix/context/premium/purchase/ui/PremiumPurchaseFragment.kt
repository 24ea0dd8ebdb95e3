/*
 * Runs the premium purchase flow as a fragment that hosts a nested navigation graph, with the
 * first screen chosen by serialized arguments. A Dagger component survives configuration changes
 * and supplies both the view model and a navigation holder. It is built from dependencies found
 * through the fragment tree, plus the screen source and the result flag. The component is
 * registered with the root dependency provider from onCreate until onDestroy. Back presses first
 * pop the nested graph and only then reach the view model. When launched for result, the fragment
 * publishes a success or abort PaymentResult as it is removed.
 */
package cyvatix.context.premium.purchase.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingFragment
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentFragment
import cyvatix.context.premium.purchase.R
import cyvatix.context.premium.purchase.ui.di.DaggerPremiumPurchaseComponent
import cyvatix.context.premium.purchase.ui.di.PremiumPurchaseComponent
import cyvatix.context.premium.purchase.ui.di.PremiumPurchaseDependencies
import cyvatix.context.premium.shared.callresults.PaymentResult
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.entity.PaywallType
import cyvatix.library.android.dispatcher.addBackPressedDispatcher
import cyvatix.library.android.fragment.setActivityFragmentManagerResult
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.dependencies.find
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.serialization.bundle.toType
import context.premium.feature.notification.ui.PremiumNotificationFragment
import context.premium.feature.notification.ui.PremiumNotificationFragment.Preset
import kotlin.LazyThreadSafetyMode
import kotlinx.serialization.Serializable

class PremiumPurchaseFragment : Fragment(R.layout.fragment_premium_purchase), HasDependenciesProvider {

    /**
     * Unsynchronized lazy decoding of the bundle that create attaches; reading it before arguments
     * exist fails in requireArguments.
     */
    val args: Arguments by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().toType<Arguments>()
    }

    /**
     * Puts this fragment's own component into the provider it exposes.
     */
    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance {
        add(component)
    }

    /**
     * Built once per non-configuration lifetime, so a rotation reuses the same component and
     * navigation holder instead of rebuilding them from args.
     */
    val component: PremiumPurchaseComponent by nonConfigurationInstance {
        DaggerPremiumPurchaseComponent.factory().create(
            // Resolved through the Fragment extension, not this fragment's own provider
            (this as Fragment).dependenciesProvider.find<PremiumPurchaseDependencies>(),
            args.source,
            args.launchForResult
        )
    }

    val viewModel: PremiumPurchaseViewModel by viewModelInstance { component.viewModel }

    override fun onPause() {
        super.onPause()
        // isRemoving separates the fragment leaving for good from a pause caused by backgrounding
        // or rotation, so the result is sent once, on exit. An unpurchased state maps to ABORT.
        if (isRemoving && args.launchForResult) {
            val result = PaymentResult(
                if (viewModel.state.value.purchased) PaymentResult.Result.SUCCESS
                else PaymentResult.Result.ABORT
            )
            // Keyed by the PaymentResult class name, which the caller must listen for on the
            // activity's fragment manager.
            setActivityFragmentManagerResult(
                PaymentResult::class.java.name,
                result.toBundle()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so the root provider holds the component only
        // while this fragment exists.
        dependenciesProvider.root.add(component)
        addBackPressedDispatcher {
            val navController = component.navigationHolder.findNavController()
            // A null controller or a failed pop sends the press to the view model. For example, on
            // the start screen there is nothing to pop, so popBackStack returns false and
            // BackClicked is handled.
            if (navController == null || !navController.popBackStack()) {
                viewModel.handleAction(PremiumPurchaseViewAction.BackClicked)
            }
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.premiumPurchaseFragmentContainer) as NavHostFragment
        val navGraph = navHostFragment.navController.navInflater.inflate(R.navigation.purchase_nav_graph)
        // Initialised before the graph is set, so after this point back presses can reach the
        // nested controller.
        component.navigationHolder.init(navHostFragment)
        // Replaces the graph's declared start with the requested one, and setGraph passes that
        // destination's own argument bundle.
        navGraph.setStartDestination(args.startDestination.id)
        navHostFragment.navController.setGraph(navGraph, args.startDestination.args)
    }

    override fun onDestroy() {
        dependenciesProvider.root.remove(component)
        super.onDestroy()
    }

    @Serializable
    class Arguments(
        val source: PremiumScreenSource,
        val startDestination: StartDestination,
        val launchForResult: Boolean
    )

    /**
     * Each case pairs a destination id in purchase_nav_graph with the argument bundle that
     * destination expects.
     */
    @Serializable
    sealed interface StartDestination {
        val id: Int

        val args: Bundle

        @Serializable
        class Landing(val promocode: String?) : StartDestination {
            override val id: Int get() = R.id.premiumLandingFragment
            override val args: Bundle get() = PremiumLandingFragment.Arguments(promocode).asBundle()
        }

        @Serializable
        class Payment(val offerId: String?) : StartDestination {
            override val id: Int get() = R.id.premiumPaymentFragment
            override val args: Bundle get() = PremiumPaymentFragment.Arguments(offerId).asBundle()
        }

        /**
         * This case and the three paywall objects below share one destination id and differ only
         * in the Preset they pass.
         */
        @Serializable
        class ExpiredSubscriptionPaywall(val type: PaywallType) : StartDestination {
            override val id: Int get() = R.id.premiumNotificationFragmentPaywall
            override val args: Bundle get() = PremiumNotificationFragment.Arguments(Preset.ExpiredSubscriptionPaywall(type)).asBundle()
        }

        @Serializable
        object RenewError : StartDestination {
            override val id: Int get() = R.id.renewErrorFragment
            /**
             * This screen takes no arguments, so an empty bundle is passed.
             */
            override val args: Bundle get() = Bundle()
        }

        @Serializable
        object TrapUnsubscribedPaywall : StartDestination {
            override val id: Int get() = R.id.premiumNotificationFragmentPaywall
            override val args: Bundle get() = PremiumNotificationFragment.Arguments(Preset.TrapUnsubscribedPaywall).asBundle()
        }

        @Serializable
        object WalksUnsubscribedPaywall : StartDestination {
            override val id: Int get() = R.id.premiumNotificationFragmentPaywall
            override val args: Bundle get() = PremiumNotificationFragment.Arguments(Preset.WalksUnsubscribedPaywall).asBundle()
        }

        @Serializable
        object ReferralGift : StartDestination {
            override val id: Int get() = R.id.premiumNotificationFragmentPaywall
            override val args: Bundle get() = PremiumNotificationFragment.Arguments(Preset.ReferralGift).asBundle()
        }
    }

    companion object {
        /**
         * The only path that attaches arguments; a fragment built any other way fails as soon as
         * args is read.
         */
        fun create(arguments: Arguments): PremiumPurchaseFragment {
            return PremiumPurchaseFragment().apply {
                this.arguments = arguments.toBundle()
            }
        }
    }
}

package cyvatix.context.premium.purchase

import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment.StartDestination
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.launch.LaunchIntentHolder

/** Opens the purchase container over the app's screens: the premium entry points call this. */
class PremiumPurchaseNavigator(private val appRouter: AppRouter) {

    fun open(source: PremiumScreenSource, startDestination: StartDestination, launchForResult: Boolean = false) {
        appRouter.addOverlay(
            PremiumPurchaseFragment.create(PremiumPurchaseFragment.Arguments(source, startDestination, launchForResult))
        )
    }

    fun openLanding(source: PremiumScreenSource, promocode: String? = null) =
        open(source, StartDestination.Landing(promocode))

    /** Opens what a premium link asks for; false when the app was not launched by one. */
    fun openFromLaunch(launch: LaunchIntentHolder): Boolean {
        val startDestination = when {
            launch.isReferralGiftLaunch -> StartDestination.ReferralGift
            launch.isPremiumDeeplinkLaunch || launch.isPremiumLandingLaunch ->
                StartDestination.Landing(launch.getQueryParameter("promocode"))
            launch.isPremiumPaymentLaunch -> StartDestination.Payment(launch.getQueryParameter("offer_id"))
            else -> return false
        }
        open(PremiumScreenSource.DEEPLINK, startDestination)
        return true
    }
}

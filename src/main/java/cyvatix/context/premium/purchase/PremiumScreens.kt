/*
 * Opens the premium screens that sit over the app outside the purchase container. One object
 * serves as their router, as the trial-cancel and subscription fragments' dependencies, and as the
 * trap landing view model factory. Each router method either adds an overlay on AppRouter or hands
 * off to PremiumPurchaseNavigator for paid flows. Use cases are built afresh on each call from the
 * shared repositories, and the places supplier is invoked only when a places repository is needed.
 * Cashback payout and trap cities are gated by the same active-subscriber check.
 */
package cyvatix.context.premium.purchase

import com.ixdelia.utils.AppBuildInfo
import context.premium.feature.trial.cancel.ui.TrialCancelFragment
import context.premium.feature.trial.cancel.ui.TrialCancelRouter
import cyvatix.common.places.service.repository.PlacesRepository
import context.trap.shared.feed.ui.TrapCityFeedFragment
import cyvatix.context.premium.feature.cashback.offer.ui.CashbackOfferFragment
import cyvatix.context.premium.feature.cashback.payout.ui.CashbackPayoutFragment
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionFragment
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionRouter
import cyvatix.context.premium.feature.traplanding.domain.usecase.GetCountryNameByIataUseCase
import cyvatix.context.premium.feature.traplanding.domain.usecase.SendTrapPromoOpenedEventUseCase
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingRouter
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewModel
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment.StartDestination
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberWithoutUpdateUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetTrapCitiesUseCase
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.statistics.api.StatisticsTracker
import java.time.Clock
import java.time.Instant

/** The premium screens outside the purchase container: the subscription profile, trial cancel and the trap guide's landing. */
class PremiumScreens(
    private val appRouter: AppRouter,
    private val subscriptionRepository: SubscriptionRepository,
    private val statisticsTracker: StatisticsTracker,
    private val places: () -> PlacesRepository,
    private val appBuildInfo: AppBuildInfo,
    private val purchaseNavigator: PremiumPurchaseNavigator,
    private val clock: Clock = Clock.systemUTC(),
) : TrialCancelFragment.Dependencies, TrapLandingViewModel.Factory, PremiumSubscriptionFragment.Dependencies,
    TrialCancelRouter, TrapLandingRouter, PremiumSubscriptionRouter {

    /** Throws for the SDK app, which has no subscription profile (see PremiumSubscriptionViewStateMapper). */
    fun openSubscriptionProfile() = appRouter.addOverlay(PremiumSubscriptionFragment())

    /**
     * The subscription fragment's router is this object, so its button actions end in the methods
     * below.
     */
    override fun premiumSubscriptionRouter(): PremiumSubscriptionRouter = this
    override fun subscriptionRepository(): SubscriptionRepository = subscriptionRepository
    override fun appBuildInfo(): AppBuildInfo = appBuildInfo
    /**
     * Invokes the supplier on each call rather than holding a repository.
     */
    override fun placesRepository(): PlacesRepository = places()

    /**
     * Opened for a result with no offer id; PROFILE marks where the purchase came from.
     */
    override fun openPayment() =
        purchaseNavigator.open(PremiumScreenSource.PROFILE, StartDestination.Payment(null), launchForResult = true)

    /**
     * Shown when renewing returned neither success nor an active subscription; it is also opened
     * for a result.
     */
    override fun openRenewError() =
        purchaseNavigator.open(PremiumScreenSource.PROFILE, StartDestination.RenewError, launchForResult = true)


    /**
     * The profile's view model calls this for the TRIAL tier instead of cancelling renewal.
     */
    override fun openTrialCancel(expires: Instant) = appRouter.addOverlay(TrialCancelFragment.create(expires))

    /**
     * The offer id is passed through unchanged.
     */
    override fun openCashbackOffer(offerId: Int) = appRouter.addOverlay(CashbackOfferFragment.create(offerId))

    /** Cashback is paid out to subscribers whose subscription has not ended; anyone else gets the landing. */
    override fun openCashbackPayout() {
        if (isActivePremiumSubscriber()) {
            appRouter.addOverlay(CashbackPayoutFragment())
        } else {
            purchaseNavigator.open(PremiumScreenSource.PROFILE, StartDestination.Landing(null))
        }
    }

    /** Whether the subscriber last fetched (by the profile, for one) has a paid premium that has not ended. */
    private fun isActivePremiumSubscriber(): Boolean {
        // No subscriber means not active, so the caller falls back to the purchase flow.
        val subscriber = GetSubscriberWithoutUpdateUseCase(subscriptionRepository)() ?: return false
        // Checks for a premium tier that has not yet ended, using clock as the time source so that
        // a fixed Clock can be passed in.
        return IsActivePremiumSubscriberUseCase(IsPremiumTierIdUseCase(), IsSubscriptionActiveUseCase(clock))(subscriber)
    }

    /** Throws for the SDK app, which has no trap guide (see TrapLandingViewModel). */
    override fun openTrapLanding() = appRouter.addOverlay(cyvatix.context.premium.feature.traplanding.ui.TrapLandingFragment())

    /**
     * Trial cancel uses this object as its router too.
     */
    override fun trialCancelRouter(): TrialCancelRouter = this

    /**
     * Builds a new use case per call, with its own GetSubscriberUseCase over the shared
     * repository.
     */
    override fun cancelAutoRenewUseCase() =
        CancelAutoRenewUseCase(subscriptionRepository, GetSubscriberUseCase(subscriptionRepository))

    /**
     * Builds a new view model per call, with every use case built here; places() is invoked now
     * for the country-name lookup.
     */
    override fun create() = TrapLandingViewModel(
        router = this,
        sendTrapPromoOpenedEvent = SendTrapPromoOpenedEventUseCase(statisticsTracker),
        getTrapCities = GetTrapCitiesUseCase(subscriptionRepository),
        appBuildInfo = appBuildInfo,
        getCountryNameByIata = GetCountryNameByIataUseCase(places()),
    )

    override fun back() {
        appRouter.back()
    }

    /**
     * A city's guide is for subscribers whose subscription has not ended; anyone else gets the
     * trap paywall; a subscriber gets the city's guide, the travel feed.
     */
    override fun openTrapCityScreen(iata: String) {
        // The paywall is opened with PROFILE as its source and not for a result.
        if (isActivePremiumSubscriber()) {
            appRouter.addOverlay(TrapCityFeedFragment.create(iata))
        } else {
            purchaseNavigator.open(PremiumScreenSource.PROFILE, StartDestination.TrapUnsubscribedPaywall)
        }
    }
}

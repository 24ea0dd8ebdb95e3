package ru.cyvatix.di

import androidx.fragment.app.Fragment
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase
import cyvatix.shared.guestia.domain.usecase.GetProfileUseCase
import ru.cyvatix.context.onboarding.premium.PremiumOnboardingRouter
import ru.cyvatix.context.onboarding.premium.domain.ProfilePromoStatisticParamsProvider
import ru.cyvatix.context.onboarding.premium.domain.TrackPremiumOnboardingShownEventUseCase
import ru.cyvatix.context.onboarding.premium.domain.TrackShowMoreClickedEventUseCase
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingViewModel
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import ru.cyvatix.db.CyvatixDbManager
import ru.cyvatix.repositories.settings.SettingsRepository
import ru.cyvatix.screen.subscriptionsall.domain.mapping.AllSubscriptionsCommonRepository
import ru.cyvatix.subscriptions.SubscriptionsDBHandler
import ru.cyvatix.shared.region.data.RegionPreferencesRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

/**
 * The services of the app's older screens (settings, premium onboarding, price subscriptions),
 * made once from the application's shared ones.
 */
class LegacyAppComponent(private val app: TravelApp) {

    val getUserRegion by lazy { GetUserRegionUseCase(RegionPreferencesRepository(app)) }
    val settingsRepository by lazy { SettingsRepository(getUserRegion, app.appPreferences) }

    /** Nobody signs in to this app yet, so there is no profile. */
    val getProfile by lazy { GetProfileUseCase { null } }
    private val promoParams by lazy { ProfilePromoStatisticParamsProvider(getProfile) }

    /** Opens the premium landing from the onboarding; the premium area sets it. */
    var premiumLanding: (() -> Fragment)? = null

    fun premiumOnboardingViewModel() = PremiumOnboardingViewModel(
        router = PremiumOnboardingRouter(app.appRouter) { premiumLanding?.invoke() ?: Fragment() },
        appPreferences = app.appPreferences,
        trackPremiumOnboardingShownEvent = TrackPremiumOnboardingShownEventUseCase(app.statisticsTracker, promoParams),
        trackShowMoreClickedEvent = TrackShowMoreClickedEventUseCase(app.statisticsTracker, promoParams),
        trackEntryPointShownEvent = TrackPremiumEntryPointShownEventUseCase(app.statisticsTracker),
    )

    /** The app's database and the price subscriptions kept in it. */
    val dbManager by lazy { CyvatixDbManager(app) }
    val subscriptionsDBHandler by lazy { SubscriptionsDBHandler(dbManager) }

    val allSubscriptionsCommonRepository by lazy {
        AllSubscriptionsCommonRepository().apply {
            blockingPlacesRepository = SearchFormGlobalDependencies.get().placesRepository
        }
    }

    /** At the app's start: settings whose default depends on the user's region. */
    fun onAppCreated() {
        settingsRepository.setUpTotalPricePerPassenger()
    }
}

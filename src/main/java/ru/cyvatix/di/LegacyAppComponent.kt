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
import ru.cyvatix.repositories.settings.SettingsRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

/**
 * The services of the app's older screens (settings, premium onboarding, price subscriptions),
 * made once from the application's shared ones.
 */
class LegacyAppComponent(private val app: TravelApp) {

    val getUserRegion by lazy { GetUserRegionUseCase(app.appPreferences) }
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

    /** At the app's start: settings whose default depends on the user's region. */
    fun onAppCreated() {
        settingsRepository.setUpTotalPricePerPassenger()
    }
}

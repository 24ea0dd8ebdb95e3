package cyvatix.profile.home.di

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.profile.shared.techinfo.domain.entity.TechInfo
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.statistics.api.StatisticsTracker
import android.content.Context
import android.os.Build
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import cyvatix.context.profile.feature.language.di.LanguageSelectorDependencies
import cyvatix.shared.locale.domain.entity.Locale
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository
import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.context.profile.shared.settings.stub.ProfileSettingsServiceStub
import cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase
import cyvatix.shared.device.DeviceDataProvider
import android.content.Intent
import android.net.Uri
import cheap.air.tickets.flights.R
import com.ixdelia.core.socialauth.api.SocialAuthProvider
import com.ixdelia.core.socialauth.stub.SocialAuthProviderStub
import com.ixdelia.utils.BuildInfo
import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import cyvatix.profile.auth.impl.ui.AuthFragment
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingFragment

/**
 * What the profile and the screens that it opens take from the app: its router, statistics and
 * settings. TravelApp hands it to its screens through its dependencies provider.
 */
class ProfileFeatureDependencies(private val app: TravelApp) : LanguageSelectorDependencies, LoginFeatureDependencies {
    val appRouter: AppRouter get() = app.appRouter
    override val statisticsTracker: StatisticsTracker get() = app.statisticsTracker
    override val appType: BuildInfo.AppType get() = app.buildInfo.appType
    override val deviceDataProvider: DeviceDataProvider by lazy { DeviceDataProvider(app) }

    /** The sign-in providers: their stand-in (stubs/), which never signs in. */
    override val socialAuthProvider: SocialAuthProvider by lazy { SocialAuthProviderStub() }

    override fun userRegionCode(): String = app.getUserRegionOrDefault().code

    /** The premium subscription's profile (its plan, renewal and cancel). */
    fun openSubscriptionProfile() {
        app.premiumScreens.openSubscriptionProfile()
    }

    /** Whether premium runs in this app: the SDK app's premium code refuses it. */
    val isPremiumAvailable: Boolean get() = appType != BuildInfo.AppType.SDK

    /** The premium onboarding, over the tabs, until it was once shown (it marks itself), where premium runs. */
    fun openPremiumOnboardingOnce() {
        if (isPremiumAvailable && !app.appPreferences.premiumOnboardingShown.value) {
            app.appRouter.openOverlay(PremiumOnboardingFragment())
        }
    }

    /** The sign-in screen, over the tabs. */
    fun openLogin(source: LoginStatisticsSource, preset: AuthScreenPreset) {
        app.appRouter.openOverlay(AuthFragment.create(source, preset))
    }

    override fun closeLogin() {
        app.appRouter.back()
    }

    override fun openLicenseAgreement() = openBrowser(R.string.profile_auth_license_agreement_url)

    override fun openPrivacyPolicy() = openBrowser(R.string.profile_auth_privacy_policy_url)

    private fun openBrowser(urlId: Int) {
        app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(urlId))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
    val faqUrl: String get() = app.buildInfo.faqUrl

    /** The user's settings on the profile service (its stand-in, stubs/). */
    private val profileSettingsService by lazy { ProfileSettingsServiceStub(app, deviceDataProvider) }
    val notificationSettingsRepository: NotificationSettingsRepository get() = profileSettingsService
    val paymentMethodsRepository: PaymentMethodsRepository get() = profileSettingsService
    val contactDetailsRepository: ContactDetailsRepository get() = profileSettingsService
    val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase get() = app.getUserRegionOrDefault

    /** Whether the user is signed in with an active premium subscription. */
    val isPremiumSubscriberUseCase by lazy {
        IsPremiumSubscriberUseCase(
            GetSubscriberUseCase(app.subscriptionRepository),
            IsUserLoggedInUseCase(app.authRepository),
            IsActivePremiumSubscriberUseCase(IsPremiumTierIdUseCase(), IsSubscriptionActiveUseCase()),
        )
    }
    val isPremiumSubscriber: suspend () -> Boolean = { isPremiumSubscriberUseCase() }

    private val preferences get() = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The language that the user picked, else the system's when the app has it, else English. */
    override fun getAppLocale(): Locale {
        val code = preferences.getString(KEY_LANGUAGE, null) ?: java.util.Locale.getDefault().language
        return Locale.values().firstOrNull { it.language.code == code } ?: Locale.EN
    }

    /** Kept for the next starts and made the default locale, which the app's screens take their texts in. */
    override fun setAppLocale(locale: Locale) {
        preferences.edit().putString(KEY_LANGUAGE, locale.language.code).apply()
        java.util.Locale.setDefault(java.util.Locale(locale.language.code))
    }

    override fun closeLanguageSelector() {
        app.appRouter.back()
    }

    /** The user's personal data: the sign-in screen while the user has no account. */
    fun openPersonalData() {
        if (!app.authRepository.isLoggedIn()) openLogin(LoginStatisticsSource.PROFILE, AuthScreenPreset.General)
    }

    /** The facts that the tech-info screen and the FAQ's web page show. */
    fun techInfo(): TechInfo = TechInfo(
        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
        osVersion = Build.VERSION.RELEASE.orEmpty(),
        appVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty(),
        appName = app.applicationInfo.loadLabel(app.packageManager).toString(),
        appRegion = app.getUserRegionOrDefault().code,
        supportId = app.userIdentificationPrefs.getToken(),
        userId = "",
    )

    private companion object {
        const val KEY_LANGUAGE = "app_language"
    }
}

/*
 * Builds the sign-in view model from its Dagger component with hand-written dependencies, so each
 * test fixes the region code and the connectivity instead of reading them from the device. Tests
 * read the view model's state, send actions through handleAction and take one-off events from
 * events. The statistics tracker is the application's own, so tracking still runs during these
 * tests.
 */
package cyvatix.profile

import com.ixdelia.core.socialauth.api.SocialNetworkCode
import com.ixdelia.core.socialauth.stub.SocialAuthProviderStub
import com.ixdelia.utils.BuildInfo
import cyvatix.context.profile.shared.privacy.domain.entity.PrivacyLaw
import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset
import cyvatix.profile.auth.impl.di.DaggerLoginComponent
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import cyvatix.profile.auth.impl.ui.AuthInitialParams
import cyvatix.profile.auth.impl.ui.AuthViewAction
import cyvatix.profile.auth.impl.ui.AuthViewEvent
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.statistics.api.StatisticsTracker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.quaberen.travel.sdk.TravelApp

/** The sign-in screen's rules, through its component: the providers shown and the offline branch. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {

    /**
     * region feeds userRegionCode and online feeds isInternetAvailable. No app counts as installed
     * and every navigation callback does nothing, so the provider lists depend only on the region.
     * The view model is created for the PROFILE source with the Premium preset.
     */
    private fun viewModel(region: String, online: Boolean) = DaggerLoginComponent.factory().create(object : LoginFeatureDependencies {
        override val appType = BuildInfo.AppType.CYVATIX
        override val deviceDataProvider = object : DeviceDataProvider(RuntimeEnvironment.getApplication()) {
            override val isInternetAvailable = online
            override fun isAppInstalled(packageId: String) = false
        }
        override val socialAuthProvider = SocialAuthProviderStub()
        override val statisticsTracker: StatisticsTracker = (RuntimeEnvironment.getApplication() as TravelApp).statisticsTracker
        override fun userRegionCode() = region
        override fun closeLogin() = Unit
        override fun openLicenseAgreement() = Unit
        override fun openPrivacyPolicy() = Unit
    }).authViewModelFactory.create(AuthInitialParams(LoginStatisticsSource.PROFILE, AuthScreenPreset.Premium))

    @Test
    fun `in Russia three providers show until the others are asked for, and offline a click tells it`() {
        val viewModel = viewModel(region = "RU", online = false)
        // Before OtherVariantsClicked, only three variants are listed and isListFull is false.
        assertEquals(3, viewModel.state.value.authVariantsState.authVariants.size)
        assertEquals(false, viewModel.state.value.authVariantsState.isListFull)
        // The click fills the list to six codes in a fixed order.
        viewModel.handleAction(AuthViewAction.OtherVariantsClicked)
        assertEquals(
            listOf("google", "vk", "facebook", "mailru", "yandex", "ok"),
            viewModel.state.value.authVariantsState.authVariants.map { it.code },
        )
        // Offline, a Google login click emits NoInternet. first() under runBlocking suspends until
        // an event arrives, so the assertion sees the first event only.
        viewModel.handleAction(AuthViewAction.LoginButtonClicked(SocialNetworkCode.GOOGLE))
        assertEquals(AuthViewEvent.NoInternet, runBlocking { viewModel.events.first() })
    }

    @Test
    fun `the newsletter text follows CCPA in the USA`() {
        // US gives CCPA and DE gives GDPR. Every other dependency is identical, so the region code
        // alone decides the law.
        assertEquals(PrivacyLaw.CCPA, viewModel(region = "US", online = true).state.value.privacyLaw)
        assertEquals(PrivacyLaw.GDPR, viewModel(region = "DE", online = true).state.value.privacyLaw)
    }
}

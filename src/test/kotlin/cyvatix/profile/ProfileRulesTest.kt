/*
 * Tests three use cases directly with hand-written repositories and no screens. It covers the
 * order of suggested countries, the social login variants each repository offers, and the fields
 * of the failed price-alert event. Robolectric supplies the application that DeviceDataProvider
 * and the tracker need.
 */
package cyvatix.profile

import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.context.subscription.shared.statistics.domain.entity.PriceAlertType
import cyvatix.context.subscription.shared.statistics.domain.usecase.TrackSubscriptionFailedUseCase
import org.robolectric.shadows.ShadowLog
import cyvatix.context.profile.feature.region.domain.usecase.GetSuggestedCountriesUseCase
import cyvatix.profile.auth.impl.interactor.CyvatixLoginVariantsRepositoryImpl
import cyvatix.profile.auth.impl.interactor.WayAwayLoginVariantsRepositoryImpl
import cyvatix.shared.device.DeviceDataProvider
import com.ixdelia.core.socialauth.api.SocialNetworkCode.FACEBOOK
import com.ixdelia.core.socialauth.api.SocialNetworkCode.GOOGLE
import com.ixdelia.core.socialauth.api.SocialNetworkCode.MAIL_RU
import com.ixdelia.core.socialauth.api.SocialNetworkCode.ODNOKLASSNIKI
import com.ixdelia.core.socialauth.api.SocialNetworkCode.TWITTER
import com.ixdelia.core.socialauth.api.SocialNetworkCode.VKONTAKTE
import com.ixdelia.core.socialauth.api.SocialNetworkCode.YANDEX
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase

/** Rules of the profile's use cases that their screens (other areas) call: suggested countries, login variants, price-alert events. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {

    @Test
    fun `suggested countries go saved, detected, SIM, system, GeoIP, without nulls or repeats`() {
        // The SIM reports de and the system reports fr.
        val device = object : DeviceRegionRepository {
            override fun getSimCardRegion() = CountryIso("de")
            override fun getSystemRegion() = Region(CountryIso("fr"))
        }
        // GeoIP returns null, so it adds no code.
        val geoIp = GeoIpRegionRepository { null }
        // The saved region is us, and it is marked as successfully set.
        val user = object : UserRegionRepository {
            override fun get() = CountryIso("us")
            override val isSuccessfulRegionSet = true
        }
        // device and geoIp go both into region detection and straight into the use case, so one
        // code can reach it from several sources.
        val suggested = GetSuggestedCountriesUseCase(GetUserRegionUseCase(user), DetectUserRegionUseCase(device, geoIp), device, geoIp)
        // Saved us comes first. Detection adds no new code. SIM de and system fr follow, and
        // GeoIP's null is dropped, leaving exactly us, de, fr.
        assertEquals(listOf("us", "de", "fr"), suggested().map { it.code })
    }

    @Test
    fun `login variants depend on the language, the installed apps and the app`() {
        val installed = mutableSetOf<String>()
        // isAppInstalled answers from the mutable set, so adding package ids changes the result
        // without rebuilding the repository.
        val device = object : DeviceDataProvider(RuntimeEnvironment.getApplication()) {
            override fun isAppInstalled(packageId: String) = packageId in installed
        }
        val cyvatix = CyvatixLoginVariantsRepositoryImpl(device)
        // Non-Russian with nothing installed gives two variants, while Russian gives six in a
        // fixed order.
        assertEquals(listOf(GOOGLE, FACEBOOK), cyvatix.getFullLoginVariants(isRussian = false))
        assertEquals(listOf(GOOGLE, VKONTAKTE, FACEBOOK, MAIL_RU, YANDEX, ODNOKLASSNIKI), cyvatix.getFullLoginVariants(isRussian = true))
        // With these two packages installed, the non-Russian list gains YANDEX and then TWITTER
        // after the base two. This shows the check runs on each call.
        installed += listOf("com.twitter.android", "ru.yandex.taxi")
        assertEquals(listOf(GOOGLE, FACEBOOK, YANDEX, TWITTER), cyvatix.getFullLoginVariants(isRussian = false))
        // The other repository returns only the two base variants even for Russian.
        assertEquals(listOf(GOOGLE, FACEBOOK), WayAwayLoginVariantsRepositoryImpl().getFullLoginVariants(isRussian = true))
    }

    @Test
    fun `a failed price alert is tracked with its error instead of the subscription, blank ids and the cached email`() {
        // The cast requires the Robolectric application to be a TravelApp.
        val app = RuntimeEnvironment.getApplication() as TravelApp
        val contactDetails = object : ContactDetailsRepository { override fun getCachedEmail() = "me@example.com" }
        // The null device search id and search id are logged as empty values. "HTTP 500" goes into
        // error_info, and the email is the one from getCachedEmail.
        TrackSubscriptionFailedUseCase(app.statisticsTracker, contactDetails)(null, null, "serp", PriceAlertType.DIRECTION, "HTTP 500")
        assertEquals(
            listOf("Snowplow: event price_alert.failed {service=usercom, device_search_id=, search_id=, source=serp, price_alert_type=direction, error_info=HTTP 500, email=me@example.com}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("price_alert.failed") },
        )
    }
}

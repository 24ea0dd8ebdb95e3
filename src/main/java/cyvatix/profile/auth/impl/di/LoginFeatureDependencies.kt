package cyvatix.profile.auth.impl.di

import com.ixdelia.core.socialauth.api.SocialAuthProvider
import com.ixdelia.utils.BuildInfo
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.statistics.api.StatisticsTracker

/** What the sign-in screen takes from the app. */
interface LoginFeatureDependencies {
    val appType: BuildInfo.AppType
    val deviceDataProvider: DeviceDataProvider
    val socialAuthProvider: SocialAuthProvider
    val statisticsTracker: StatisticsTracker

    /** The user's region code, e.g. "RU". */
    fun userRegionCode(): String

    /** Closes the sign-in screen. */
    fun closeLogin()

    /** The legal pages, in the browser. */
    fun openLicenseAgreement()
    fun openPrivacyPolicy()
}

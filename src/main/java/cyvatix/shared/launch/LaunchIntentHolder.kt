/*
 * Maps the intent that launched the app to an integer launch type and offers URI tests for deep
 * links. The init block computes launchType once by trying the checks in a fixed order, and the
 * first check that matches wins. Each check reads the intent's action, flags, scheme, host, path
 * segments or query parameters, and some also read AppBuildInfo. The individual checks are public,
 * so callers can also ask about one case directly.
 */
package cyvatix.shared.launch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixdelia.utils.AppBuildInfo

class LaunchIntentHolder(val intent: Intent, private val buildInfo: AppBuildInfo) {

    val action: String? get() = intent.action
    val data: Uri? get() = intent.data
    val intentExtras: Bundle? get() = intent.extras

    var launchType = 0
        private set

    init {
        val extras = intent.extras
        launchType =
            when {
                // A launch from history returns 0 before any URI is inspected. Order matters
                // below: a premium-host link with a referral_gift segment reaches the referral
                // case before the broader premium deeplink case. A settings link with
                // widget_origin=true gets the widget case before plain settings.
                isRecentLaunch -> 0
                isPromoLaunch() -> 22
                isShortcutLaunch() -> 11
                extras?.containsKey("KEY_LAUNCH_TYPE") == true -> extras.getInt("KEY_LAUNCH_TYPE")
                isShortUrl -> 13
                isHotelsLaunch() -> 18
                isFlightsLaunch -> 6
                isSubscriptionsLaunch() -> 3
                isExploreLaunch() -> 17
                isFaqLaunch() -> 19
                isWidgetCitySettings -> 4
                isSettingsLaunch() -> 1
                isReferralGiftLaunch -> 25
                isPremiumDeeplinkLaunch -> 26
                isPremiumLandingLaunch -> 23
                isPremiumPaymentLaunch -> 27
                isGuidesLaunch -> 24
                // launchType is still 0 while init runs, so an app-scheme URI with an empty host
                // yields 0 here. This case must stay ahead of isAppScheme, or such links would get
                // 5.
                isDefaultScheme -> launchType
                isAppScheme() -> 5
                else -> launchType
            }
    }

    fun isFromNotification(): Boolean = getQueryParameter("intent_source") == "notification"

    fun isAppScheme() = intent.scheme?.equals(buildInfo.launchMainScheme, true) == true

    fun isHttpScheme(): Boolean {
        val scheme = data?.scheme
        // The match is case-sensitive, so a scheme of "HTTPS" would not count as HTTP.
        return scheme.equals("http") || scheme.equals("https")
    }

    val isDefaultScheme: Boolean
        get() = isAppScheme() && data?.host?.isEmpty() == true

    val isWidgetCitySettings: Boolean
        get() = isSettingsLaunch() && getQueryParameter("widget_origin")?.toBoolean() == true

    val isShortUrl: Boolean
        get() {
            val host = data?.host
            val shortenerUrl = buildInfo.shortenerServiceUrl
            return isHttpScheme() && host != null && shortenerUrl != null && shortenerUrl.contains(host)
        }

    val isRecentLaunch: Boolean
        get() = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 1 shl 20

    val isFlightsLaunch: Boolean
        get() = isHttpSchemeWithPath("search") || isAppSchemeWithHost("search")

    fun isHotelsLaunch(): Boolean = isHttpSchemeWithPath("hotels") || isAppSchemeWithHost("hotels")

    fun isSettingsLaunch(): Boolean = isAppSchemeWithHost("settings")

    fun isSubscriptionsLaunch(): Boolean = isAppSchemeWithHost("subscriptions")

    fun isExploreLaunch(): Boolean = isAppSchemeWithHost("explore")

    fun isFaqLaunch(): Boolean = isAppSchemeWithHost("faq")

    fun isShortcutLaunch(): Boolean {
        val action = action
        return action == "ru.cyvatix.action.LAST_SEARCH" ||
            action == "ru.cyvatix.action.LAUNCH_FAVORITES" ||
            action == "ru.cyvatix.action.LAUNCH_PRICE_MAP"
    }

    fun isPromoLaunch(): Boolean {
        val queryParameter = getQueryParameter("marketing")
        // Blank values such as "marketing=%20" do not count as a promo launch.
        return queryParameter != null && queryParameter.isNotBlank()
    }

    val isPremiumLandingLaunch: Boolean
        get() = (isAppSchemeWithHost("moar") || data?.host in premiumLandingUrlHosts)

    val isReferralGiftLaunch: Boolean
        get() = (isAppSchemeWithHost("premium") && isFirstOrSecondPathSegmentEqualsTo("referral_gift"))

    val isPremiumDeeplinkLaunch: Boolean
        get() = isAppSchemeWithHost("premium") ||
                (data?.host in premiumLandingUrlHosts && isFirstOrSecondPathSegmentEqualsTo("premium"))

    val isPremiumPaymentLaunch: Boolean
        get() = data?.pathSegments?.getOrNull(0) == "more" &&
                data?.pathSegments?.getOrNull(1) == "payment"

    val isGuidesLaunch: Boolean
        get() = isHttpSchemeWithPath("guides")

    fun isAppSchemeWithHost(host: String) = isAppScheme() && data?.host?.equals(host, true) == true

    fun isHttpSchemeWithPath(path: String) = isHttpScheme() && isFirstOrSecondPathSegmentEqualsTo(path)

    fun isFirstOrSecondPathSegmentEqualsTo(segment: String): Boolean {
        val pathSegments = data?.pathSegments
        return pathSegments?.getOrNull(0) == segment || pathSegments?.getOrNull(1) == segment
    }

    /**
     * Returns null when there is no URI, when the URI is opaque (non-hierarchical), or when the
     * lookup throws.
     */
    fun getQueryParameter(parameterName: String): String? {
        return kotlin
            .runCatching { data?.takeIf { it.isHierarchical }?.getQueryParameter(parameterName) }
            .getOrNull()
    }

    companion object {
        /**
         * The getter creates a new set on every access.
         */
        val premiumLandingUrlHosts: Set<String>
            get() = setOf("premium-landing-one.example", "premium-landing-two.example")
    }
}

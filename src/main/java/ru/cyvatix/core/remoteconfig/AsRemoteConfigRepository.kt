/*
 * Wraps a RemoteConfig with typed accessors for feature flags, numeric limits, attachment maps and
 * JSON lists, reading the underlying config on every call with no caching here. Most flags use
 * getBoolean. Two string flags count as enabled only when their value equals FLAG_ON exactly.
 * Attachment getters pass through a string map from a fixed key. JSON lists go through parseJson,
 * which logs a decode failure and falls back to an empty list. observeInitialized exposes the
 * config's Completable for callers that need to wait before reading.
 */
package ru.cyvatix.core.remoteconfig

import cyvatix.shared.remoteconfig.api.RemoteConfig
import cyvatix.shared.remoteconfig.api.RemoteConfigParam

import io.reactivex.Completable

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class AsRemoteConfigRepository(
    private val remoteConfig: RemoteConfig,
    private val logger: RemoteConfigLogger,
) {
    fun observeInitialized(): Completable = remoteConfig.observeInitialized()

    /**
     * getString accepts any RemoteConfigParam, while getAttachment is limited to
     * AsRemoteConfigParam keys.
     */
    fun getString(param: RemoteConfigParam) = remoteConfig.getString(param)

    fun getAttachment(param: AsRemoteConfigParam): Map<String, String> = remoteConfig.getAttachment(param)

    fun isAircraftFilterEnabled() = remoteConfig.getBoolean(AsRemoteConfigParam.AIRCRAFT_ENABLED)

    /**
     * Exact, case-sensitive match against FLAG_ON: a stored "On", "true" or empty string all read
     * as disabled, unlike the getBoolean flags.
     */
    fun isCountryBannerConfigurationEnabled(): Boolean {
        return remoteConfig.getString(AsRemoteConfigParam.COUNTRY_BANNER_CONFIGURATION) == FLAG_ON
    }

    fun isNewPaymentSuccessScreenEnabled() =
        remoteConfig.getBoolean(AsRemoteConfigParam.NEW_PAYMENT_SUCCESS_SCREEN)

    fun shouldShowPriceAlertSubscriptionOnExplore() =
        remoteConfig.getBoolean(AsRemoteConfigParam.SHOULD_SHOW_PRICE_ALERT_SUBSCRIPTION_ON_EXPLORE)

    fun getHotelsV2Attachment(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.HOTELS_V2)
    }

    fun getSupportEntryPoints(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.SUPPORT_ENTRY_POINTS)
    }

    fun getPremiumEntryPoints(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.PREMIUM_SUBSCRIPTION_POINTS)
    }

    /**
     * Returned as a raw Double percentage, and below as Long hours, with no range check in this
     * class.
     */
    fun getSightseeingBadgePriceDiffPercent(): Double {
        return remoteConfig.getDouble(AsRemoteConfigParam.OVERDAY_BADGE_PRICE_DIFF)
    }

    fun getSightseeingBadgeMinTicketDurationHours(): Long {
        return remoteConfig.getLong(AsRemoteConfigParam.OVERDAY_BADGE_SHORTEST_TICKET_DURATION)
    }

    fun isSubscriptionsV2Enabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.SUBSCRIPTIONS_V2)
    }

    fun isSpecialToastsEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.SUBSCRIPTION_SPECIAL_TOASTS_FOR_WA)
    }

    fun isRateAppExploreWidgetEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.RATE_APP_EXPLORE_WIDGET)
    }

    /**
     * The string must hold a JSON array of ids; for example ["a","b"] gives two ids, while an
     * empty or malformed string gives an empty list.
     */
    fun getExplorePromosIds(): List<String> {
        return parseJson(
            json = remoteConfig.getString(AsRemoteConfigParam.EXPLORE_PROMOS),
            defaultValue = emptyList(),
        )
    }

    fun isTrapEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_FEATURE_ENABLED)
    }

    fun isTrapSharingEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_SHARING)
    }

    fun isTrapImageSharingEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_IMAGE_SHARING)
    }

    fun isTrapDeeplinkEnabled() =
        remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_DEEPLINK_ENABLED)

    fun isTrapDeeplinkNewFormatEnabled() =
        remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_DEEPLINK_NEW_FORMAT_ENABLED)

    fun isPoiButtonBlockEnabled() = remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_POI_BUTTON_BLOCK_ENABLED)

    fun isTrapFeedInExploreEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_FEED_IN_EXPLORE)
    }

    fun isFeedV3InDirectionEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.DIRECTION_FEED_V3)
    }

    fun isTrapPremiumFunctionalityEnabled(): Boolean =
        remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_PREMIUM_FUNCTIONALITY_ENABLED)

    fun isGuidesTabEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.GUIDES_FEATURE_CONTENT_TAB_ENABLE)
    }

    fun isPremCheckWithoutUpdateEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.GUIDES_NEW_PREM_CHECK_ENABLED)
    }

    fun isTrapMarkerImprovementEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.TRAP_MARKERS_IMPROVED)
    }

    fun isWalksEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.WALKS_FEATURE_ENABLED)
    }

    fun isWalksBulletsEnabled() = remoteConfig.getBoolean(AsRemoteConfigParam.WALKS_FEATURE_BULLETS_ENABLED)

    /**
     * Uses the same exact "on" string check as isCountryBannerConfigurationEnabled, not a boolean
     * read.
     */
    fun isObviousDistrictsViewEnabled() = remoteConfig.getString(AsRemoteConfigParam.GUIDES_FEAT_OBVIOUS_DISTRICTS) == FLAG_ON

    fun searchV3Format(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.SEARCH_V3_FORMAT)
    }

    fun getTicketPreviewV3Attachment(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.TICKET_PREVIEW_V3)
    }

    fun isDefinitionRegionDialogEnabled(): Boolean {
        return remoteConfig.getBoolean(AsRemoteConfigParam.DEFINITION_REGION_DIALOG)
    }

    fun getFaqWebViewBlock(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.FAQ_WEB_VIEW_BLOCK)
    }

    fun getCashbackConfig(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.SERP_FLIGHT_CASHBACK)
    }

    fun getForeignCardsConfig(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.SERP_FOREIGN_CARDS)
    }

    fun getHotelsTabConfig(): Map<String, String> {
        return remoteConfig.getAttachment(AsRemoteConfigParam.SERP_HOTELS_TAB)
    }

    /**
     * Long.toInt keeps only the low 32 bits, so a value above Int.MAX_VALUE wraps instead of
     * failing; for example 2147483648 becomes -2147483648.
     */
    fun immediateUpdateMinSupportedVersion(): Int {
        return remoteConfig.getLong(AsRemoteConfigParam.IMMEDIATE_UPDATE_MIN_SUPPORTED_VERSION)
            .toInt()
    }

    /**
     * Expects a JSON array of integers such as [120, 121]; anything else is logged and yields an
     * empty list.
     */
    fun immediateUpdateBrokenVersions(): List<Int> {
        return parseJson(
            json = remoteConfig.getString(AsRemoteConfigParam.IMMEDIATE_UPDATE_BROKEN_VERSIONS),
            defaultValue = emptyList(),
        )
    }

    /**
     * Returned as the raw Long; no unit is applied in this class.
     */
    fun flexibleUpdateRequestPeriod(): Long {
        return remoteConfig.getLong(AsRemoteConfigParam.FLEXIBLE_UPDATE_REQUEST_PERIOD)
    }

    /**
     * Inline and reified so decodeFromString can resolve the serializer for T at each call site,
     * such as List<String> or List<Int>.
     */
    private inline fun <reified T> parseJson(json: String, defaultValue: T): T {
        // An empty string skips both decoding and logging.
        if (json.isEmpty()) return defaultValue
        return try {
            Json.decodeFromString(json)
        } catch (throwable: Throwable) {
            // Any Throwable, serialization errors included, is logged with the raw string and
            // swallowed, so a parse failure reaches callers only as the default value.
            logger.e(throwable, "Failed to parse $json")
            defaultValue
        }
    }

    /**
     * Holds the literal that string-valued flags must equal to count as on.
     */
    private companion object {
        @Deprecated("")
        const val FLAG_ON = "on"
    }
}

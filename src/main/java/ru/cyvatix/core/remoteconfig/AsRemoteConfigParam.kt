/*
 * Declares remote-config keys, each with a default value whose type varies by entry: Boolean,
 * String, Long or Double.
 */
package ru.cyvatix.core.remoteconfig

import cyvatix.shared.remoteconfig.api.RemoteConfigParam

/**
 * The app's remote-config values: key (read off the name) and default.
 */
enum class AsRemoteConfigParam(
    override val key: String,
    override val defaultValue: Any,
) : RemoteConfigParam {
    /**
     * Keys repeat their constant names in lowercase but are separate strings, so renaming a
     * constant leaves the key unchanged; like every Boolean entry, this one defaults to false.
     */
    AIRCRAFT_ENABLED("aircraft_enabled", false),
    /**
     * String entries default to an empty string.
     */
    COUNTRY_BANNER_CONFIGURATION("country_banner_configuration", ""),
    DEFINITION_REGION_DIALOG("definition_region_dialog", false),
    DIRECTION_FEED_V3("direction_feed_v3", false),
    EXPLORE_PROMOS("explore_promos", ""),
    FAQ_WEB_VIEW_BLOCK("faq_web_view_block", ""),
    /**
     * Numeric defaults are written 0L, so this default is a Long rather than an Int; the same
     * holds for the other two 0L entries.
     */
    FLEXIBLE_UPDATE_REQUEST_PERIOD("flexible_update_request_period", 0L),
    GUIDES_FEATURE_CONTENT_TAB_ENABLE("guides_feature_content_tab_enable", false),
    GUIDES_FEAT_OBVIOUS_DISTRICTS("guides_feat_obvious_districts", ""),
    GUIDES_NEW_PREM_CHECK_ENABLED("guides_new_prem_check_enabled", false),
    HOTELS_V2("hotels_v2", ""),
    IMMEDIATE_UPDATE_BROKEN_VERSIONS("immediate_update_broken_versions", ""),
    IMMEDIATE_UPDATE_MIN_SUPPORTED_VERSION("immediate_update_min_supported_version", 0L),
    NEW_PAYMENT_SUCCESS_SCREEN("new_payment_success_screen", false),
    /**
     * The only Double default; writing 0.0 rather than 0 keeps its type Double.
     */
    OVERDAY_BADGE_PRICE_DIFF("overday_badge_price_diff", 0.0),
    OVERDAY_BADGE_SHORTEST_TICKET_DURATION("overday_badge_shortest_ticket_duration", 0L),
    PREMIUM_SUBSCRIPTION_POINTS("premium_subscription_points", ""),
    RATE_APP_EXPLORE_WIDGET("rate_app_explore_widget", false),
    SEARCH_V3_FORMAT("search_v3_format", ""),
    SERP_FLIGHT_CASHBACK("serp_flight_cashback", ""),
    SERP_FOREIGN_CARDS("serp_foreign_cards", ""),
    SERP_HOTELS_TAB("serp_hotels_tab", ""),
    SHOULD_SHOW_PRICE_ALERT_SUBSCRIPTION_ON_EXPLORE("should_show_price_alert_subscription_on_explore", false),
    SUBSCRIPTIONS_V2("subscriptions_v2", false),
    SUBSCRIPTION_SPECIAL_TOASTS_FOR_WA("subscription_special_toasts_for_wa", false),
    SUPPORT_ENTRY_POINTS("support_entry_points", ""),
    TICKET_PREVIEW_V3("ticket_preview_v3", ""),
    TRAP_DEEPLINK_ENABLED("trap_deeplink_enabled", false),
    TRAP_DEEPLINK_NEW_FORMAT_ENABLED("trap_deeplink_new_format_enabled", false),
    TRAP_FEATURE_ENABLED("trap_feature_enabled", false),
    TRAP_FEED_IN_EXPLORE("trap_feed_in_explore", false),
    TRAP_IMAGE_SHARING("trap_image_sharing", false),
    TRAP_MARKERS_IMPROVED("trap_markers_improved", false),
    TRAP_POI_BUTTON_BLOCK_ENABLED("trap_poi_button_block_enabled", false),
    TRAP_PREMIUM_FUNCTIONALITY_ENABLED("trap_premium_functionality_enabled", false),
    TRAP_SHARING("trap_sharing", false),
    WALKS_FEATURE_BULLETS_ENABLED("walks_feature_bullets_enabled", false),
    /**
     * The semicolon closes the constant list before the empty enum body.
     */
    WALKS_FEATURE_ENABLED("walks_feature_enabled", false);
}

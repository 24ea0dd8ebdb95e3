/*
 * Declares the app's toggleable features, each with an id string, a description, the app types it
 * applies to, and a flag saying whether dev builds start with it on. The id is the only link to
 * FeatureFlagsDefaultValueStorage, whose set of enabled asset lines is matched against it by exact
 * string equality. Only id and enabledByDefaultForDevBuild are public; description and apps are
 * private, so only code inside this enum can read them. Nothing here checks that ids are unique,
 * so two entries sharing an id would be switched by the same asset line.
 */
package com.ixdelia.core.featureflags

import com.ixdelia.utils.BuildInfo

/**
 * An id must equal a line of the asset file exactly to count as enabled: the lines are not
 * trimmed, so an id written there with a trailing space or in different case will not match.
 * Entries that do not name enabledByDefaultForDevBuild get false.
 */
enum class FeatureFlag(
    val id: String,
    private val description: String,
    private val apps: List<BuildInfo.AppType>,
    val enabledByDefaultForDevBuild: Boolean = false,
) {

    EXPLORE_FILTERS_VISA_RULES(
        id = "EXPAND-885",
        description = "Explore Filters: Geography: Visa Rules",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),

    EXPLORE_MAPBOX(
        id = "EXPAND-789",
        description = "Replace GoogleMap to MapBox",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    /**
     * A separate entry from EXPLORE_HOW_TO_GET. Nothing in this enum links the two, so the enabled
     * state of one does not set the other.
     */
    EXPLORE_HOW_TO_GET(
        id = "EXPAND-1233",
        description = "How-To-Get service",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    EXPLORE_HOW_TO_GET_DIRECT_FLIGHTS(
        id = "EXPAND-1515",
        description = "Direct flights in How-To-Get service",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    COUNTRY_BANNER_CONFIGURATION(
        id = "MON-473",
        description = "Show banners according to banner configuration",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    GUIDES_WALKS_MARKER_DIFFERENT_TYPES(
        id = "TRP-2017",
        description = "Show different marker types in walks",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    SERVER_BADGES(
        id = "AA-4082",
        description = "Server Badges",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    REDESIGN_TOOLBAR_INPUT(
        id = "AA-2839",
        description = "Redesign Toolbar input (city picker, currency picker, etc.)",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    GOOGLE_AD_MANAGER(
        id = "MPA-259",
        description = "Google Ad Manager migration",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    /**
     * Scoped to CYVATIX alone, as PAYMENT_METHODS is; WAYAWAY is left out.
     */
    RENTAL_CARS_TAB(
        id = "MPA-254",
        description = "Cars tab",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
        )
    ),
    /**
     * apps comes from BuildInfo.AppType.values(), so this entry covers every app type, including
     * any later added to that enum, without edits here. The other entries list their app types one
     * by one.
     */
    APP_RESTRICTION_FLOW(
        id = "MPA-591",
        description = "451 Error. Restrict app access in case",
        apps = BuildInfo.AppType.values().toList()
    ),

    EXPLORE_FILTERS(
        id = "EXPAND-648",
        description = "Explore filters",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    EXPLORE_ORIGIN_GEO(
        id = "EXPAND-945",
        description = "Set nearest city to origin",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    PRICE_CHART_GQL(
        id = "MPA-1140",
        description = "Price Chart GraphQL",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    EXPLORE_FILTERS_INFORMER(
        id = "EXPAND-1044",
        description = "Explore Filters Informer",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    EXPLORE_TOUR_BOARDS(
        id = "EXPAND-905",
        description = "Country/city video promotion",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    /**
     * This is the only entry that sets enabledByDefaultForDevBuild to true. Because the arguments
     * are named, it can come before apps even though the constructor declares apps first.
     */
    BOTTOM_SHEET_DIALOG(
        id = "MPA-2517",
        description = "Open BottomSheet in dialog",
        enabledByDefaultForDevBuild = true,
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    /**
     * This entry leaves enabledByDefaultForDevBuild at its false default, unlike the matching
     * BOTTOM_SHEET_DIALOG entry above, so the two dialog flags carry different dev-build defaults.
     */
    OVERLAY_DIALOG(
        id = "MPA-2518",
        description = "Open Overlay in dialog",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    EXPLORE_NEW_AUTOCOMPLETE(
        id = "EXPAND-1027",
        description = "New places autocomplete",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        )
    ),
    EXPLORE_PREMIUM_BANNERS(
        id = "EXPAND-1251",
        description = "Explore Premium Banners",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    GUIDES_IMAGE_SHARING(
        id = "TRP-3382",
        description = "Offer user pretty image to share instead of a screenshot",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_OPEN_POI_BY_DEEPLINK_DIRECTLY(
        id = "TRP-3430",
        description = "Open poi by deeplink directly",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_DIRECTION_HOTELS_REDESIGNED(
        id = "TRP-3703",
        description = "Use feed style hotels for old hotels direction block",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_DIRECTION_REPLACE_ROUTE_API_WITH_FEED(
        id = "TRP-4110",
        description = "Use new feed api instead route api for blocks on direction",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_MAP_NAVIGATION(
        id = "TRP-3772",
        description = "Use new trap map/list navigation",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_TAB(
        id = "TRP-4618",
        description = "Show content guides tab",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_NEW_GEOLANDMARK_DESIGN(
        id = "TRP-4033",
        description = "New geopoints view design in districts",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_DETAILS_NEW_TAG_DESIGN(
        id = "TRP-4082",
        description = "New tag design in districts",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_IMPROVED_TRAP_MARKERS(
        id = "TRP-4078",
        description = "Marker redesign and improvements",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    GUIDES_MAP_PLACE_LINK(
        id = "TRP-4412",
        description = "Open map place by link in poi details",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    /**
     * This and PLATFORM_COMPOSE_DEV_SETTINGS are separate entries with their own ids, so each
     * settings screen is switched on its own.
     */
    PLATFORM_COMPOSE_FLAGR_SETTINGS(
        id = "MPA-2148",
        description = "Use Jetpack Compose for flagr dev settings screen instead of traditional xml views",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
    ),
    PLATFORM_COMPOSE_DEV_SETTINGS(
        id = "MPA-2068",
        description = "Use Jetpack Compose for dev settings screen",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY
        ),
    ),

    EXPLORE_TRANSPARENT_SEARCH_FORM(
        id = "EXPAND-1369",
        description = "Explore transparent search-form on direction",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    AUTOCOMPLETE_FAV_PLACES(
        id = "EXPAND-1362",
        description = "Favourite places in new autocomplete",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    NEW_JAW_AUTOCOMPLETE(
        id = "EXPAND-1470",
        description = "New jaw search autocomplete",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    SIMPLE_SEARCH_FORM(
        id = "EXPAND-1530",
        description = "New search form. Groovy!",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    SUBSCRIPTIONS_V2(
        id = "DLVR-2211",
        description = "Subscriptions 2.0",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        ),
    ),
    /**
     * apps names WAYAWAY alone, so this flag does not apply to CYVATIX. Most entries list both app
     * types.
     */
    SUBSCRIPTION_SPECIAL_TOASTS_FOR_WA(
        id = "DLVR-4513",
        description = "Subscription special toasts for WA",
        apps = listOf(
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    EXPLORE_FLEXIBLE_RESULTS(
        id = "EXPAND-1457",
        description = "Explore flexible results",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    HOT_TICKETS_CAROUSEL(
        id = "EXPAND-2064",
        description = "Hot tickets carousel on initial screen",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    /**
     * apps is limited to CYVATIX. RENTAL_CARS_TAB's note names this entry as having the same
     * scoping.
     */
    PAYMENT_METHODS(
        id = "DLVR-4541",
        description = "Payment methods in profile",
        apps = listOf(BuildInfo.AppType.CYVATIX)
    ),
    EXPLORE_HOT_TICKETS_SERVICE(
        id = "EXPAND-2103",
        description = "Hot tickets service",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    ),
    /**
     * This is the last entry and it has no trailing comma, so appending an entry needs a comma
     * added here. Any members added to the enum body need a semicolon after the final entry.
     */
    EXPLORE_AIRPORT_IATAS_FOR_MIN_PRICES(
        id = "EXPAND-2075",
        description = "Use airport iatas for origin and destination when requesting min prices if possible",
        apps = listOf(
            BuildInfo.AppType.CYVATIX,
            BuildInfo.AppType.WAYAWAY,
        )
    )
}

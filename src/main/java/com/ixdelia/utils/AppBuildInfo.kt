package com.ixdelia.utils

/**
 * This build's settings, the one place that the program reads them at its start. It runs as the
 * SDK app; the system property "travel.appType" (CYVATIX, WAYAWAY or SDK) sets another type.
 */
data class AppBuildInfo(
        override val appType: BuildInfo.AppType =
                BuildInfo.AppType.valueOf(System.getProperty("travel.appType") ?: BuildInfo.AppType.SDK.name),
        override val brand: String = appType.brand,
        override val debug: Boolean = false,
        /** The scheme of the app's own links. */
        val launchMainScheme: String = "travelapp",
        /** The link shortener's url; null turns short links off. */
        val shortenerServiceUrl: String? = null,
        /** The partner's identification, which an SDK app must carry. */
        val apiToken: String = "travel-sdk-partner",
        val affiliateMarker: String = "travel-sdk-marker",
        /** The build variant and the travel SDK's version, as requests tell them. */
        val buildType: String = "release",
        val sdkVersion: String = "1.0",
        /** The places server (cities and airports); a loopback stand-in by default (stubs/). */
        val placesServerUrl: String = System.getProperty("travel.placesServerUrl") ?: "http://127.0.0.1:18431/",
        /** The min-prices server; a loopback stand-in by default (stubs/). */
        val minPricesServerUrl: String = System.getProperty("travel.minPricesServerUrl") ?: "http://127.0.0.1:18432/",
        /** Where the price-chart GraphQL queries go; a loopback stand-in by default (stubs/). */
        val pricesGatewayUrl: String = System.getProperty("travel.pricesGatewayUrl") ?: "http://127.0.0.1:18433/",
        /** The FAQ page of the profile; the page shipped in the assets by default. */
        val faqUrl: String = System.getProperty("travel.faqUrl") ?: "file:///android_asset/faq.html",
        /** The premium subscription server; a loopback stand-in by default (stubs/). */
        val subscriptionServerUrl: String = System.getProperty("travel.subscriptionServerUrl") ?: "http://127.0.0.1:18445/",
        /** The flight search server; a loopback stand-in by default (stubs/). */
        val searchServerUrl: String = System.getProperty("travel.searchServerUrl") ?: "http://127.0.0.1:18441/",
        /** The aircraft server (types, punctuality, amenities); a loopback stand-in by default (stubs/). */
        val aircraftsServerUrl: String = System.getProperty("travel.aircraftsServerUrl") ?: "http://127.0.0.1:18461/",
        /** The hotels server (hotels, offers, currencies, reviews); a loopback stand-in by default (stubs/). */
        val hotelsServerUrl: String = System.getProperty("travel.hotelsServerUrl") ?: "http://127.0.0.1:18434/",
        /** Where the device stand-in says it is, "latitude,longitude" (system property "travel.deviceLocation"). */
        val deviceLocation: String = System.getProperty("travel.deviceLocation") ?: "48.8584,2.2945",
        /** The price-alert (price subscriptions) server; a loopback stand-in by default (stubs/). */
        val priceAlertServerUrl: String = System.getProperty("travel.priceAlertServerUrl") ?: "http://127.0.0.1:18451/",
        /** The find-my-ticket server (sellers, bookings, instructions, support); a loopback stand-in by default (stubs/). */
        val findTicketServerUrl: String = System.getProperty("travel.findTicketServerUrl") ?: "http://127.0.0.1:18490/",
        val bookingServerUrl: String = System.getProperty("travel.bookingServerUrl") ?: "http://127.0.0.1:18470/",
        /** The premium cashback server (offers, payouts); a loopback stand-in by default (stubs/). */
        val cashbackServerUrl: String = System.getProperty("travel.cashbackServerUrl") ?: "http://127.0.0.1:18480/",
        /** The travel guide's server (directions, city content); a loopback stand-in by default (stubs/). */
        val trapServerUrl: String = System.getProperty("travel.trapServerUrl") ?: "http://127.0.0.1:18481/",
        /** The GraphQL ticket service (a ticket's agencies list); a loopback stand-in by default (stubs/). */
        val ticketServiceUrl: String = System.getProperty("travel.ticketServiceUrl") ?: "http://127.0.0.1:18471/graphql",
) : BuildInfo {
    /** Whether this is the WayAway app, read as a property ([BuildInfo.isWayAway] is the same as a function). */
    @get:JvmName("isWayAwayApp")
    val isWayAway: Boolean get() = isWayAway()
}

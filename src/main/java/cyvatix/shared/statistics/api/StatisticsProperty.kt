/*
 * Names the user properties sent to the tracking systems as singleton objects, each with its name
 * string and a prefix flag. Operation wraps a property for counter updates. Every property of the
 * first group keeps withAppPrefix false. Every A/B-test property of the second group sets it and
 * has a name starting with "ab_".
 */
package cyvatix.shared.statistics.api

/**
 * A user property of the tracking systems. With [withAppPrefix], [CompositeTracker] sends it under
 * the app's prefix.
 */
abstract class StatisticsProperty(
    val name: String,
    val withAppPrefix: Boolean = false,
) {

    /**
     * Sealed, so a when over Operation can cover Increment and Decrement without an else; neither
     * carries an amount, only the property.
     */
    sealed class Operation(val property: StatisticsProperty) {
        class Increment(property: StatisticsProperty) : Operation(property)
        class Decrement(property: StatisticsProperty) : Operation(property)
    }

    // The user's app, device, profile and install

    object AffiliateToken : StatisticsProperty("affiliate_token")
    /**
     * Each property is an object of a plain abstract class, so two properties are equal only when
     * they are the same object; the name string is what the tracking systems receive.
     */
    object AuthMethod : StatisticsProperty("auth_method")
    object AuthUserID : StatisticsProperty("auth_user_id")
    object Authed : StatisticsProperty("authed")
    /**
     * No property holds a value; only the name and the prefix flag live here.
     */
    object BuildVersion : StatisticsProperty("build_version")
    /**
     * Inside this class, Currency means this object and not cyvatix.shared.price.Currency, so the
     * price class must be fully qualified here.
     */
    object Currency : StatisticsProperty("currency")
    object DeviceLanguage : StatisticsProperty("device_language")
    object DeviceModel : StatisticsProperty("device_model")
    object DeviceOSVersion : StatisticsProperty("device_os_version")
    object DeviceTimestamp : StatisticsProperty("device_timestamp")
    object DeviceType : StatisticsProperty("device_type")
    object FlightsPriceDisplay : StatisticsProperty("flights_price_display")
    object FlightsToken : StatisticsProperty("flights_token")
    object HighestAPIVersionUsed : StatisticsProperty("highest_api_version_used")
    object HotelPhotoFilesystemUsed : StatisticsProperty("hotel_photo_filesystem_used")
    object HotelsPriceDisplay : StatisticsProperty("hotels_price_display")
    object HotelsInstantSessions : StatisticsProperty("hotels_instant_sessions")
    object HotelsRequests : StatisticsProperty("hotels_requests")
    object HotelsOpens : StatisticsProperty("hotels_opens")
    object HotelsShares : StatisticsProperty("hotels_shares")
    object HotelsSelects : StatisticsProperty("hotels_selects")
    object HotelsClicks : StatisticsProperty("hotels_clicks")
    object HotelsPredictions : StatisticsProperty("hotels_predictions")
    /**
     * Shares its simple name with StatisticsEvent.HotelsResults; qualify one of them where both
     * are imported.
     */
    object HotelsResults : StatisticsProperty("hotels_results")
    object HotelsServerErrors : StatisticsProperty("hotels_server_errors")
    object HotelsSessions : StatisticsProperty("hotels_sessions")
    object InstallAgency : StatisticsProperty("install_agency")
    object InstallCampaign : StatisticsProperty("install_campaign")
    /**
     * The install properties, like the rest of this group, are sent under their plain names
     * without the app prefix.
     */
    object InstallDate : StatisticsProperty("install_date")
    object InstallDeeplink : StatisticsProperty("install_deeplink")
    object InstallFromInstant : StatisticsProperty("install_from_instant")
    object InstallMarker : StatisticsProperty("install_marker")
    object InstallMediaSource : StatisticsProperty("install_media_source")
    object InstallType : StatisticsProperty("install_type")
    object IsGDPR : StatisticsProperty("is_gdpr")
    object Manufacturer : StatisticsProperty("manufacturer")
    object PhotosFormat : StatisticsProperty("photos_format")
    object PriorDeviceId : StatisticsProperty("prior_device_id")
    object StartDate : StatisticsProperty("start_date")
    object StartVersion : StatisticsProperty("start_version")

    // The A/B tests' states, one property a test
    object AirportPickerHighlightAndSwapAB : StatisticsProperty("ab_airport_picker_highlight_and_swap", withAppPrefix = true)
    /**
     * Like every A/B property here, it sets withAppPrefix and its name string starts with "ab_".
     */
    object AirportPickerSelectFirstAB : StatisticsProperty("ab_airport_picker_select_first", withAppPrefix = true)
    object AsNationalParksAutocompleteAB : StatisticsProperty("ab_as_national_parks_autocomplete", withAppPrefix = true)
    /**
     * The Kotlin name drops the AB suffix, but the name string still starts with "ab_".
     */
    object DirectTicketsSchedule : StatisticsProperty("ab_direct_tickets_schedule", withAppPrefix = true)
    object ExploreAA : StatisticsProperty("ab_explore_aa", withAppPrefix = true)
    object ExploreAutocompleteWithoutDb : StatisticsProperty("ab_explore_autocomplete_without_db", withAppPrefix = true)
    object ExploreCompactSearchFormAB : StatisticsProperty("ab_explore_compact_search_form", withAppPrefix = true)
    object ExploreCompactSfOriginAlwaysShown : StatisticsProperty("ab_explore_compact_sf_origin_always_shown", withAppPrefix = true)
    object ExploreFiltersInformer : StatisticsProperty("ab_explore_filters_informer", withAppPrefix = true)
    object ExploreFirstTab : StatisticsProperty("ab_explore_first_tab", withAppPrefix = true)
    object ExploreFlexibleCalendarAB : StatisticsProperty("ab_explore_flexible_calendar", withAppPrefix = true)
    /**
     * The test properties' Kotlin names end in AB, Ab or neither (e.g. HotelsV2), so search for
     * them by the "ab_" string rather than the suffix.
     */
    object ExploreHotTicketsAb : StatisticsProperty("ab_explore_hot_tickets", withAppPrefix = true)
    object ExploreInterstitialAdsAB : StatisticsProperty("ab_explore_interstitial_ads", withAppPrefix = true)
    object ExploreMainContentPricesAB : StatisticsProperty("ab_explore_main_content_prices", withAppPrefix = true)
    object ExploreNewPriceMapAB : StatisticsProperty("ab_explore_new_price_map", withAppPrefix = true)
    object ExploreTourBoardsPromoAB : StatisticsProperty("ab_explore_tour_boards_promo", withAppPrefix = true)
    object ExploreWeekendsAB : StatisticsProperty("ab_explore_weekends", withAppPrefix = true)
    object HotelRoomSelect : StatisticsProperty("ab_hotel_room_select", withAppPrefix = true)
    object HotelsV2 : StatisticsProperty("ab_hotels_v2", withAppPrefix = true)
    object PremiumLandingV3AviacashbackOfferAB : StatisticsProperty("ab_premium_landing_v3_aviacashback_offer", withAppPrefix = true)
    object RedesignBadges : StatisticsProperty("ab_redesign_badges", withAppPrefix = true)
    object SearchV3 : StatisticsProperty("ab_search_v3", withAppPrefix = true)
    object SerTicketPreviewV3AB : StatisticsProperty("ab_ser_ticket_preview_v3", withAppPrefix = true)
    object SerpBrandTicketCampaignSourceAB : StatisticsProperty("ab_serp_brand_ticket_campaign_source", withAppPrefix = true)
    object SerpFlightCashbackAB : StatisticsProperty("ab_serp_flight_cashback", withAppPrefix = true)
    object SerpForeignCardsAB : StatisticsProperty("ab_serp_foreign_cards", withAppPrefix = true)
    object SerpIxreNiaAB : StatisticsProperty("ab_serp_ixre_nia", withAppPrefix = true)
    object SerpVersusDrawerAB : StatisticsProperty("ab_serp_versus_drawer", withAppPrefix = true)
}

/*
 * Turns hotel-screen analytics events into statistics tracker calls. sendEvent matches each
 * HotelAnalyticsEvent subtype to a send method. Each send method builds a string-keyed parameter
 * map from HotelAnalyticsData, AppAnalyticsData and the optional search analytics, wraps every key
 * as a custom parameter and calls StatisticsTracker.trackEvent, sometimes also incrementing a user
 * property. The prepare methods build on each other: the common hotel map feeds the opened map,
 * which feeds the closed, select, frame and browser maps, so a key added low in the chain reaches
 * many events. Values are read only when an event is sent, so the data objects must already hold
 * the state to report.
 */
package com.calbelor.ui.screen.hotel.analytics

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker

import com.calbelor.analytics.AnalyticsEvent
import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.search.SearchAnalytics
import com.calbelor.analytics.search.SearchAnalyticsData
import com.calbelor.analytics.search.toMarketingParams

import java.util.concurrent.TimeUnit

/**
 * Keeps no state of its own; every parameter value is read from the injected data objects when a
 * send method runs. The search data and search analytics are nullable: when they are absent,
 * search-wide parameters are left out and hotel opens are not recorded.
 */
class HotelAnalytics(
    val analyticsData: HotelAnalyticsData,
    val appAnalyticsData: AppAnalyticsData,
    val searchAnalyticsData: SearchAnalyticsData?,
    val searchAnalytics: SearchAnalytics?,
    val statisticsTracker: StatisticsTracker,
) {

    /**
     * Dispatches on the runtime type of the event. OnHotelOpen is the only branch that passes the
     * event on, because its hotelId is needed. An AnalyticsEvent that is none of these
     * HotelAnalyticsEvent cases matches no branch and sends nothing.
     */
    fun <S : AnalyticsEvent> sendEvent(event: S) {
        when (event) {
            is HotelAnalyticsEvent.OnHotelOpen -> sendHotelOpenEvent(event)
            is HotelAnalyticsEvent.OnHotelShare -> sendShareEvent()
            is HotelAnalyticsEvent.OnOpenHotelScreen -> sendHotelScreenOpenedEvent()
            is HotelAnalyticsEvent.OnConfirmOpened -> sendHotelConfirmOpenedEvent()
            is HotelAnalyticsEvent.OnFrameOpened -> sendHotelFrameOpenedEvent()
            is HotelAnalyticsEvent.OnFrameClosed -> sendHotelFrameClosedEvent()
            is HotelAnalyticsEvent.OnBrowserHelpRequested -> sendHotelBrowserHelpEvent()
            is HotelAnalyticsEvent.OnExternalBrowserOpened -> sendHotelExternalBrowserEvent()
            is HotelAnalyticsEvent.OnCloseHotelScreen -> sendHotelScreenClosedEvent()
            is HotelAnalyticsEvent.OnOutOfDateBooking -> sendOutdatedBookingEvent()
            is HotelAnalyticsEvent.OnHotelBookingPredicted -> sendHotelBookingPredictedEvent()
            is HotelAnalyticsEvent.OnOffersFiltersClosed -> sendOffersFiltersClosedEvent()
            is HotelAnalyticsEvent.OnOffersOpened -> sendOffersOpenedEvent()
            is HotelAnalyticsEvent.OnHotelRoomSelectOpened -> sendHotelRoomSelectOpenedEvent()
            is HotelAnalyticsEvent.OnHotelBookingRoomSelect -> sendHotelBookingRoomSelectEvent()
        }
    }

    /**
     * Sends two events in this order: HotelOpen with the opened parameters and an increment of
     * HotelsOpens, then ContentView with marketing parameters whose content id comes from
     * prepareContentId. toMarketingParams is called on the nullable search data without a safe
     * call, so it is an extension that accepts a nullable receiver.
     */
    fun sendHotelScreenOpenedEvent() {
        val properties = prepareHotelOpenedParams()
        // Only the keys change: each String becomes a CustomParam, and values pass through
        // unchanged. The same wrapping is used by every send method below that has parameters.
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelOpen,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(
                property = StatisticsProperty.HotelsOpens,
            ),
        )
        statisticsTracker.trackEvent(
            event = StatisticsEvent.ContentView,
            params = searchAnalyticsData.toMarketingParams(contentId = prepareContentId()),
        )
    }

    /**
     * Sends nothing to the tracker; it only records the hotel id among the search's unique opens.
     * The contains check returns early for an id already recorded, so opening one hotel twice in a
     * search adds it once. Without search data, both steps do nothing.
     */
    fun sendHotelOpenEvent(event: HotelAnalyticsEvent.OnHotelOpen) {
        if (searchAnalyticsData?.uniqueHotelsOpens?.contains(event.hotelId) == true) {
            return
        }
        searchAnalyticsData?.uniqueHotelsOpens?.addData(event.hotelId)
    }

    /**
     * Reported as HotelShare with an increment of HotelsShares.
     */
    fun sendShareEvent() {
        val properties = prepareHotelShareParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelShare,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(
                property = StatisticsProperty.HotelsShares,
            ),
        )
    }

    /**
     * Sent without a property increment. Its parameters add the screen's engagement flags,
     * counters and duration to the opened set.
     */
    fun sendHotelScreenClosedEvent() {
        val properties = prepareHotelClosedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelClose,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * Opening the confirmation is reported as HotelSelect and increments HotelsSelects.
     */
    fun sendHotelConfirmOpenedEvent() {
        val properties = prepareHotelSelectParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelSelect,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(
                property = StatisticsProperty.HotelsSelects,
            ),
        )
    }

    /**
     * Opening the booking frame is reported as HotelClick and increments HotelsClicks. Its
     * parameters are the select set plus the click referrer and the repeat flag.
     */
    fun sendHotelFrameOpenedEvent() {
        val properties = prepareFrameOpenedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelClick,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(
                property = StatisticsProperty.HotelsClicks,
            ),
        )
    }

    /**
     * Browser feedback is sent as HotelCheckoutFeedback, carrying the browser timing and the
     * feedback value on top of the frame-opened parameters.
     */
    fun sendHotelBrowserHelpEvent() {
        val properties = prepareBrowserHelpParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelCheckoutFeedback,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    fun sendHotelExternalBrowserEvent() {
        val properties = prepareExternalBrowserParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelCheckoutExternal,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * Closing the frame is sent as HotelCheckoutClose, adding browser and gate loading durations
     * to the frame-opened parameters.
     */
    fun sendHotelFrameClosedEvent() {
        val properties = prepareFrameClosedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelCheckoutClose,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    fun sendOutdatedBookingEvent() {
        val properties = prepareOutdatedBookingParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelOutdate,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * Sends HotelPrediction with the full parameter set and an increment of HotelsPredictions,
     * then a BookingPrediction event with no parameters.
     */
    fun sendHotelBookingPredictedEvent() {
        val properties = prepareHotelBookingPredictedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelPrediction,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(
                property = StatisticsProperty.HotelsPredictions,
            ),
        )
        statisticsTracker.trackEvent(
            event = StatisticsEvent.BookingPrediction,
        )
    }

    fun sendOffersFiltersClosedEvent() {
        val properties = prepareOffersFiltersParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelRoomsFilters,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * The only send method with no parameters and no property change.
     */
    fun sendOffersOpenedEvent() {
        statisticsTracker.trackEvent(event = StatisticsEvent.HotelDealsOpen)
    }

    /**
     * Uses the same builder as sendHotelBookingRoomSelectEvent; the two differ only in the event
     * they report.
     */
    fun sendHotelRoomSelectOpenedEvent() {
        val properties = prepareHotelRoomSelectParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelRoomSelectOpen,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    fun sendHotelBookingRoomSelectEvent() {
        val properties = prepareHotelRoomSelectParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelBookingRoomSelect,
            params = properties.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * The base hotel parameter set shared by most builders. It includes screen orientation and
     * split view from the app data. It applies no filter of its own, so each caller decides
     * whether empty values are removed after merging.
     */
    fun prepareCommonHotelOpenedParams(): Map<String, Any?> {
        return mapOf(
            "Hotel ID" to analyticsData.hotelId.value,
            "Hotel Name" to analyticsData.hotelName.value,
            "Hotel City ID" to analyticsData.cityId.value,
            "Hotel City Name" to analyticsData.cityName.value,
            "Hotel Country ID" to analyticsData.countryId.value,
            "Hotel Country Name" to analyticsData.countryName.value,
            "Hotel District ID" to analyticsData.districtId.value,
            "Hotel Referrer" to analyticsData.referrer.value,
            "Hotel View" to analyticsData.sourceView.value,
            "Hotel Sort" to analyticsData.sortType.value,
            "Hotel Position" to analyticsData.position.value,
            "Hotel Gate Name" to analyticsData.bestOfferGateName.value,
            "Hotel Offer Price" to analyticsData.minOfferPriceUsd.value,
            "Hotel Partners" to analyticsData.partnersCount.value,
            "Hotel Offers" to analyticsData.offersCount.value,
            "Hotel Any Room Photos" to analyticsData.anyRoomHasPhotos.value,
            "Hotel Best Price Photos" to analyticsData.bestOfferRoomHasPhotos.value,
            "Hotel Smart Reviews" to analyticsData.hasSmartReviews.value,
            "Hotel Photos Before" to analyticsData.photosCountViewedBefore.value,
            "Hotel Rank" to analyticsData.rank.value,
            "Hotel Bookings" to analyticsData.bookingsAmount.value,
            "Hotel Type" to analyticsData.hotelType.value,
            "Hotel Rentals" to analyticsData.rentalsType.value,
            "Hotel Offer Type" to analyticsData.offerType.value,
            "Hotel Highlighted" to analyticsData.priceHighlighted.value,
            "Hotel Discount" to analyticsData.hasDiscount.value,
            "Hotel All Badges" to analyticsData.badges.value,
            "Hotel Results Badges" to analyticsData.resultsBadges.value,
            "Hotel Results Badges Count" to analyticsData.resultsBadgesCount.value,
            "Hotel Stars" to analyticsData.stars.value,
            "Hotel Rating" to analyticsData.rating.value,
            "Hotel Labels" to analyticsData.bestOfferLabelsCount.value,
            "Hotel Day Price" to analyticsData.minOfferPricePerDay.value,
            "Hotel Upsale" to analyticsData.upsaleShowed.value,
            "Hotel Upsale Type" to analyticsData.upsaleType.value,
            "Hotel Upsale Food" to analyticsData.upsaleFood.value,
            "Hotel Upsale Amount" to analyticsData.upsaleAmount.value,
            "Hotel Amenities" to analyticsData.amenitiesCount.value,
            "Hotel Photos" to analyticsData.photosCount.value,
            "Hotel Reviews" to analyticsData.reviewsCount.value,
            "Orientation" to appAnalyticsData.screenOrientation.value,
            "SplitView" to appAnalyticsData.splitView.value,
            "Hotel Banner" to analyticsData.hotelBanner.value,
        )
    }

    /**
     * Merges three maps left to right: search id and results flag, then search-wide parameters (an
     * empty map when searchAnalytics is null), then the common hotel map. Map addition lets the
     * right operand win, so a key present in both the search and hotel maps keeps the hotel value.
     * The filter removes entries whose value equals the empty string; nulls and non-string values
     * such as Booleans or numbers are kept.
     */
    fun prepareHotelOpenedParams(): Map<String, Any?> {
        return (
                mapOf(
                    "Search ID" to analyticsData.searchId.value,
                    "Search Results" to analyticsData.searchFinished.value,
                ) + (
                        searchAnalytics?.prepareSearchCommonParams() ?: emptyMap()
                        ) +
                        prepareCommonHotelOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Starts from the opened map and adds engagement data collected while the screen was shown. It
     * then adds the common hotel map again, which only re-reads keys the opened map already holds.
     * Hotel Duration uses the screen duration's seconds property, unlike the other entries, which
     * use value.
     */
    fun prepareHotelClosedParams(): Map<String, Any?> {
        return (
                prepareHotelOpenedParams() +
                        mapOf(
                            "Hotel Head Gallery Viewed" to analyticsData.appBarGalleryOpened.value,
                            "Hotel Head Gallery Swiped" to analyticsData.appBarGallerySwipeCount.value,
                            "Hotel Room Gallery Viewed" to analyticsData.roomGalleryViewed.value,
                            "Hotel Reviews Viewed" to analyticsData.reviewsViewed.value,
                            "Hotel Reviews on BookingCom" to analyticsData.bookingReviewsViewed.value,
                            "Hotel Distance Viewed" to analyticsData.hotelDistanceViewed.value,
                            "Hotel User Reviews Viewed" to analyticsData.userReviewsViewed.value,
                            "Hotel Smart Reviews Viewed" to analyticsData.smartReviewsViewed.value,
                            "Hotel Reviews Swiped" to analyticsData.reviewsSwipeCount.value,
                            "Hotel Rates Viewed" to analyticsData.offersViewed.value,
                            "Hotel Map Viewed" to analyticsData.mapViewed.value,
                            "Hotel Routed" to analyticsData.routeViewed.value,
                            "Hotel Clicked" to analyticsData.browserViewed.value,
                            "Hotel Duration" to analyticsData.screenDuration.seconds,
                            "Hotel Loaded" to analyticsData.dataLoaded.value,
                            "Hotel Upsale Usage" to analyticsData.upsaleUsage.value,
                        ) +
                        prepareCommonHotelOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Sharing Menu turns the custom-menu flag into a label through prepareSharingMenuParameter.
     * Hotel ID and Hotel Day Price also appear in the common map added after them, so the values
     * sent are the ones from that map.
     */
    fun prepareHotelShareParams(): Map<String, Any?> {
        return (
                mapOf(
                    "Search ID" to analyticsData.searchId.value,
                    "Search Results" to analyticsData.searchFinished.value,
                    "Hotel ID" to analyticsData.hotelId.value,
                    "Hotel Day Price" to analyticsData.minOfferPricePerDay.value,
                    "Sharing Shortcut" to analyticsData.sharingShortcut.value,
                    "Sharing Menu" to prepareSharingMenuParameter(analyticsData.shareCustomMenuValue.value),
                    "Sharing Type" to analyticsData.shareTypeValue.value,
                    "Sharing Referrer" to analyticsData.shareReferrerValue.value,
                ) +
                        prepareCommonHotelOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Combines the clicked room and gate, the opened, closed and select-specific maps, then
     * removes the Hotel Clicked and Hotel Duration keys that the closed map contributes. A
     * selection therefore carries the screen's engagement data without those two entries. The
     * opened map is already part of the closed map, so listing it separately adds no keys.
     */
    fun prepareHotelSelectParams(): Map<String, Any?> {
        return (
                (
                        mapOf(
                            "Room ID" to analyticsData.clickRoomId.value,
                            "Gate ID" to analyticsData.clickGateId.value,
                            "Gate Name" to analyticsData.clickGateName.value,
                        ) +
                                prepareHotelOpenedParams() +
                                prepareHotelClosedParams() +
                                prepareSelectCommonParams()
                        ) - arrayOf("Hotel Clicked", "Hotel Duration")
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Click Repeat is true only when clickRepeat already holds the triple of clicked room id, gate
     * id and referrer source. For example, with (R1, G1, S1) stored, a click on R1 via G1 from S1
     * reports true, and one via G2 reports false. The two click entries are not filtered here; the
     * select part arrives filtered.
     */
    fun prepareFrameOpenedParams(): Map<String, Any?> {
        return mapOf(
            "Click Referrer" to analyticsData.clickReferrer.value,
            "Click Repeat" to analyticsData.clickRepeat.contains(
                Triple(
                    analyticsData.clickRoomId.value,
                    analyticsData.clickGateId.value,
                    analyticsData.clickReferrer.source,
                ),
            ),
        ) + prepareHotelSelectParams()
    }

    /**
     * Adds browser timing, both durations in seconds via the seconds property, plus the loaded
     * flag and URI. The frame-opened map is the right operand, so it wins on any shared key. The
     * filter at the end also covers the click entries that prepareFrameOpenedParams left
     * unfiltered.
     */
    fun prepareFrameClosedParams(): Map<String, Any?> {
        return (
                mapOf(
                    "Browser Duration" to analyticsData.clickDuration.seconds,
                    "Browser Loaded" to analyticsData.clickLoaded.value,
                    "Browser URI" to analyticsData.clickUri.value,
                    "Gate Loading Duration" to analyticsData.gateLoadingDuration.seconds,
                ) +
                        prepareFrameOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Same shape as prepareFrameClosedParams, but with the user's feedback value in place of the
     * gate loading duration.
     */
    fun prepareBrowserHelpParams(): Map<String, Any?> {
        return (
                mapOf(
                    "Browser Duration" to analyticsData.clickDuration.seconds,
                    "Browser Loaded" to analyticsData.clickLoaded.value,
                    "Browser URI" to analyticsData.clickUri.value,
                    "Feedback" to analyticsData.browserFeedback.value,
                ) +
                        prepareFrameOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Only the browser duration, loaded flag and URI are added to the frame-opened parameters
     * before filtering.
     */
    fun prepareExternalBrowserParams(): Map<String, Any?> {
        return (
                mapOf(
                    "Browser Duration" to analyticsData.clickDuration.seconds,
                    "Browser Loaded" to analyticsData.clickLoaded.value,
                    "Browser URI" to analyticsData.clickUri.value,
                ) +
                        prepareFrameOpenedParams()
                ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Filtered on its own, so empty strings are already gone when it is merged into the select and
     * prediction maps.
     */
    fun prepareSelectCommonParams(): Map<String, Any?> {
        return mapOf(
            "Select Referrer" to analyticsData.selectReferrer.value,
            "Select Lowest Price" to analyticsData.selectLowestPrice.value,
            "Select Upsale" to analyticsData.selectUpsale.value,
            "Select Upsale Bed" to analyticsData.selectUpsaleBed.value,
            "Select Private Fare" to analyticsData.selectPrivateFare.value,
            "Select Offer Price" to analyticsData.selectOfferPrice.value,
            "Select Day Price" to analyticsData.selectDayPrice.value,
            "Select Room Type" to analyticsData.selectRoomType.value,
            "Select Labels" to analyticsData.selectLabels.value,
            "Select Bank Card" to analyticsData.selectBankCard.value,
            "Select Pay Now" to analyticsData.selectPayNow.value,
            "Select Pay Later" to analyticsData.selectPayLater.value,
            "Select Cancellation" to analyticsData.selectCancellation.value,
            "Select Bathroom" to analyticsData.selectBathroom.value,
            "Select Food" to analyticsData.selectFood.value,
            "Select Bed" to analyticsData.selectBed.value,
            "Select View" to analyticsData.selectView.value,
            "Select Smoking" to analyticsData.selectSmoking.value,
            "Select Last Room" to analyticsData.selectLastRoom.value,
            "Select Included Taxes" to analyticsData.selectIncludedTaxes.value,
            "Select Excluded Taxes" to analyticsData.selectExcludedTaxes.value,
            "Select Diff Food" to analyticsData.selectDiffFood.value,
            "Select Diff Food Actual" to analyticsData.selectDiffFoodActual.value,
            "Select Diff Cancellation" to analyticsData.selectDiffCancellation.value,
            "Select Diff View" to analyticsData.selectDiffView.value,
            "Select Diff Beds" to analyticsData.selectDiffBeds.value,
        ).filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * True yields "custom" and false yields "system", so the parameter is always one of those two
     * strings.
     */
    fun prepareSharingMenuParameter(customMenu: Boolean): String =
        if (customMenu) "custom" else "system"

    /**
     * Builds no hotel-wide map and applies no filter. Both durations are milliseconds converted by
     * TimeUnit, which truncates toward zero: 150000 ms becomes 2 minutes and 59999 ms becomes 0.
     */
    fun prepareOutdatedBookingParams(): Map<String, Any?> {
        return mapOf(
            "Search ID" to analyticsData.searchId.value,
            "Hotel ID" to analyticsData.hotelId.value,
            "Gate ID" to analyticsData.clickGateId.value,
            "Offer ID" to analyticsData.outdateRoomId.value,
            "Outdate Type" to analyticsData.outdateFromTime.value,
            "Outdate Duration" to TimeUnit.MILLISECONDS.toMinutes(
                analyticsData.outdateTimeAmount.value.toLong(),
            ),
            "Outdate Results Duration" to TimeUnit.MILLISECONDS.toMinutes(
                analyticsData.outdateTimeFromSearch.value.toLong(),
            ),
        )
    }

    /**
     * Built with successive putAll calls, where each later call overwrites earlier keys. The click
     * entries put last win over everything above them. The result gets no final filter, so values
     * from the search, common and click maps stay exactly as given.
     */
    fun prepareHotelBookingPredictedParams(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            putAll(searchAnalytics?.prepareSearchCommonParams() ?: emptyMap())
            putAll(prepareCommonHotelOpenedParams())
            putAll(prepareHotelClosedParams())
            putAll(prepareSelectCommonParams())
            // Puts the search-wide parameters a second time, so on any key they share with the
            // hotel, closed or select maps, the search value is the one kept.
            putAll(searchAnalytics?.prepareSearchCommonParams() ?: emptyMap())
            putAll(
                mapOf(
                    "Browser Duration" to analyticsData.clickDuration.seconds,
                    "Prediction URI" to analyticsData.clickUri.value,
                    "Room ID" to analyticsData.clickRoomId.value,
                    "Gate ID" to analyticsData.clickGateId.value,
                    "Gate Name" to analyticsData.clickGateName.value,
                    "Click Referrer" to analyticsData.clickReferrer.value,
                    "Click Repeat" to analyticsData.clickRepeat.contains(
                        Triple(
                            analyticsData.clickRoomId.value,
                            analyticsData.clickGateId.value,
                            analyticsData.clickReferrer.source,
                        ),
                    ),
                ),
            )
        }
    }

    /**
     * A mutable map is used so that one key can be added conditionally before filtering.
     */
    fun prepareOffersFiltersParams(): Map<String, Any?> {
        return mutableMapOf<String, Any?>(
            "Filter Food" to analyticsData.offersFilterFood.value,
            "Filter Cancellation" to analyticsData.offersFilterCancellation.value,
            "Filter Pay Now" to analyticsData.offersFilterPayNow.value,
            "Filter Pay Later" to analyticsData.offersFilterPayLater.value,
            "Filter Double" to analyticsData.offersFilterBedTypeDouble.value,
            "Filter Twin" to analyticsData.offersFilterBedTypeTwin.value,
            "Filter Group" to analyticsData.offersFilterGroup.value,
        )
            .apply {
                // Filter View All appears only when the view-all option was available. Otherwise
                // the key is left out entirely rather than being sent as false.
                if (analyticsData.offersFilterViewAllAvailable.value) {
                    put("Filter View All", analyticsData.offersFilterViewAll.value)
                }
            }
            .filterValues { it is String && it.isNotEmpty() || it != "" }
    }

    /**
     * Search-wide parameters, then the common hotel map, then one Room Select Referer pair
     * appended with map-plus-pair. No filter is applied, so null and empty values are passed on as
     * they are.
     */
    fun prepareHotelRoomSelectParams(): Map<String, Any?> {
        return (
                (
                        searchAnalytics?.prepareSearchCommonParams() ?: emptyMap()
                        ) +
                        prepareCommonHotelOpenedParams() +
                        ("Room Select Referer" to analyticsData.roomSelectReferrer.value)
                )
    }

    /**
     * The content id for the ContentView event: a hotel id of 123 yields "hotel_id:123".
     */
    fun prepareContentId(): String {
        return "hotel_id:${analyticsData.hotelId.value}"
    }
}

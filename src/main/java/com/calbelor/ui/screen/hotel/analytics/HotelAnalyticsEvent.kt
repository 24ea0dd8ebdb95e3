/*
 * Lists the events that hotel screens send through HotelAnalytics.sendEvent. OnHotelOpen alone
 * carries data, and the other cases are singleton objects.
 */
package com.calbelor.ui.screen.hotel.analytics

import com.calbelor.analytics.AnalyticsEvent

/** What happens on the hotel screen, its offers and its booking, for HotelAnalytics. */
sealed class HotelAnalyticsEvent : AnalyticsEvent {
    /**
     * A class rather than an object because it carries the hotel id. HotelFragment sends it before
     * the hotel info has loaded.
     */
    class OnHotelOpen(val hotelId: Int) : HotelAnalyticsEvent()
    object OnHotelShare : HotelAnalyticsEvent()
    /**
     * HotelFragment sends it once, when it first fills the analytics data from the loaded hotel.
     */
    object OnOpenHotelScreen : HotelAnalyticsEvent()
    /**
     * Sent only when the hotel screen closes for good.
     */
    object OnCloseHotelScreen : HotelAnalyticsEvent()
    object OnConfirmOpened : HotelAnalyticsEvent()
    object OnFrameOpened : HotelAnalyticsEvent()
    object OnFrameClosed : HotelAnalyticsEvent()
    object OnBrowserHelpRequested : HotelAnalyticsEvent()
    object OnExternalBrowserOpened : HotelAnalyticsEvent()
    object OnOutOfDateBooking : HotelAnalyticsEvent()
    object OnHotelBookingPredicted : HotelAnalyticsEvent()
    object OnOffersFiltersClosed : HotelAnalyticsEvent()
    object OnOffersOpened : HotelAnalyticsEvent()
    object OnHotelRoomSelectOpened : HotelAnalyticsEvent()
    object OnHotelBookingRoomSelect : HotelAnalyticsEvent()
}

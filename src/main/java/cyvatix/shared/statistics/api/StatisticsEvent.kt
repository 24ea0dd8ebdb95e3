/*
 * Lists the app's trackable events as singleton objects, each built from one or more
 * TrackingSystemData. A Snowplow entry names the event by action and category, with an optional
 * label; a Firebase entry names it by a single event name. An event with several entries goes to
 * each of those systems. Because each event is an object, it serves directly as a map key, as in
 * StatisticsInterceptor's event maps.
 */
package cyvatix.shared.statistics.api

/**
 * An event for [StatisticsTracker]; it names itself in each tracking system that should get it.
 */
abstract class StatisticsEvent(
    vararg trackingSystemData: TrackingSystemData
) : AbstractEvent(*trackingSystemData) {
    /** An event of one tracking system, as in `StatisticsEvent(trackingSystemData = …)`. */
    constructor(trackingSystemData: TrackingSystemData) : this(*arrayOf(trackingSystemData))

    // Hotels

    object DeeplinkOpen : StatisticsEvent(TrackingSystemData.Snowplow(action = "opened", category = "deeplink"))
    /**
     * Error events share the category "error", and the action names the kind of error.
     */
    object ErrorGeneral : StatisticsEvent(TrackingSystemData.Snowplow(action = "general", category = "error"))
    object ErrorSearchHotels : StatisticsEvent(TrackingSystemData.Snowplow(action = "search_hotels", category = "error"))
    object ErrorServerHotels : StatisticsEvent(TrackingSystemData.Snowplow(action = "server_hotels", category = "error"))
    /**
     * From here the hotel events share the category "hotel", so only the action tells them apart;
     * actions must stay distinct within a category.
     */
    object HotelOpen : StatisticsEvent(TrackingSystemData.Snowplow(action = "open", category = "hotel"))
    object HotelClose : StatisticsEvent(TrackingSystemData.Snowplow(action = "close", category = "hotel"))
    object HotelShare : StatisticsEvent(TrackingSystemData.Snowplow(action = "share", category = "hotel"))
    object HotelSelect : StatisticsEvent(TrackingSystemData.Snowplow(action = "select", category = "hotel"))
    object HotelClick : StatisticsEvent(TrackingSystemData.Snowplow(action = "click", category = "hotel"))
    object HotelCheckoutFeedback : StatisticsEvent(TrackingSystemData.Snowplow(action = "checkout_feedback", category = "hotel"))
    object HotelCheckoutExternal : StatisticsEvent(TrackingSystemData.Snowplow(action = "checkout_external", category = "hotel"))
    object HotelCheckoutClose : StatisticsEvent(TrackingSystemData.Snowplow(action = "checkout_close", category = "hotel"))
    object HotelOutdate : StatisticsEvent(TrackingSystemData.Snowplow(action = "outdate", category = "hotel"))
    object HotelPrediction : StatisticsEvent(TrackingSystemData.Snowplow(action = "prediction", category = "hotel"))
    object HotelRoomsFilters : StatisticsEvent(TrackingSystemData.Snowplow(action = "rooms_filters", category = "hotel"))
    object HotelDealsOpen : StatisticsEvent(TrackingSystemData.Snowplow(action = "deals_open", category = "hotel"))
    object HotelRoomSelectOpen : StatisticsEvent(TrackingSystemData.Snowplow(action = "room_select_open", category = "hotel"))
    object HotelBookingRoomSelect : StatisticsEvent(TrackingSystemData.Snowplow(action = "booking_room_select", category = "hotel"))
    /**
     * Sent to Firebase only, under a single event name and with no Snowplow entry.
     */
    object BookingPrediction : StatisticsEvent(TrackingSystemData.Firebase("booking_prediction"))
    object ContentView : StatisticsEvent(TrackingSystemData.Firebase("content_view"))
    /**
     * Back to Snowplow with the category "hotel", after the two Firebase-only events.
     */
    object HotelImpression : StatisticsEvent(TrackingSystemData.Snowplow(action = "impression", category = "hotel"))
    object HotelInteraction : StatisticsEvent(TrackingSystemData.Snowplow(action = "interaction", category = "hotel"))
    /**
     * Carries two entries, so it reaches Snowplow (category "hotels", plural) and Firebase under
     * its own name.
     */
    object HotelsRequest : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "request", category = "hotels"),
        TrackingSystemData.Firebase("hotels_request"),
    )
    /**
     * Pairs with HotelsRequest: the same two systems and the same "hotels" category, with the
     * action and the Firebase name changed to results.
     */
    object HotelsResults : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "results", category = "hotels"),
        TrackingSystemData.Firebase("hotels_results"),
    )
    /**
     * Snowplow only, unlike the two "hotels" events above it.
     */
    object HotelsSession : StatisticsEvent(TrackingSystemData.Snowplow(action = "session", category = "hotels"))
    /**
     * Profile events use the category "profile", and the action names the setting that changed.
     */
    object ProfileCurrencyChange : StatisticsEvent(TrackingSystemData.Snowplow(action = "currency_change", category = "profile"))
    object ProfileHotelsPriceDisplayChange : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "hotels_price_display_change", category = "profile"),
    )

    /** The travel restrictions of a ticket were shown. */
    object TicketRestrictionsInfoShowed : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "showed", category = "ticket", label = "restrictions_info"),
    )

    /** The info of a ticket's layover was shown. */
    object LayoverInfoShowed : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "showed", category = "ticket", label = "layover_info"),
    )
}

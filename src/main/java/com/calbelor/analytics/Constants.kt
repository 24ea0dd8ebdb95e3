package com.calbelor.analytics

object Constants {

    /** What the user found no content for. */
    sealed class ContentError {
        object Days30 : ContentError()
        class NoCitiesOrHotels(val query: String) : ContentError()
        object NoResults : ContentError()
        object ToughFilters : ContentError()
    }

    /** Where a hotel was seen. */
    enum class HotelImpressionSource { LIST, MAP, HOTEL_GROUP }
}

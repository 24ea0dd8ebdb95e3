package com.calbelor.ui.screen.filters.amenities.room

/** The room amenity toggles and whether they can be used yet. */
data class RoomAmenitiesFilterViewModel(val items: List<Item>, val state: State) {
    data class Item(val value: String, val title: String, val checked: Boolean)

    enum class State { ENABLED, LOADING, DISABLED }
}

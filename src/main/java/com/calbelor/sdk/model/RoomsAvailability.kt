package com.calbelor.sdk.model

enum class RoomsAvailability {
    /** Offers not in yet. */
    LOADING,
    HAS_ROOMS,
    SOLD_OUT,
    NO_ROOMS,
    /** The search can't tell (no dates or an unknown guests combination). */
    UNKNOWN,
}

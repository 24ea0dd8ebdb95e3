package com.calbelor.core.profile.preferences

import cyvatix.library.cache.keyvalue.TypedValue

interface ProfilePreferences {
    /** The code of the currency that prices are shown in. */
    val currency: TypedValue<String>
    /** Whether a stay's price is shown whole rather than per night. */
    val totalPricePerNight: TypedValue<Boolean>
}

package com.calbelor.core.profile.preferences

import cyvatix.library.cache.keyvalue.TypedValue

interface ProfilePreferences {
    /** The code of the currency that prices are shown in. */
    val currency: TypedValue<String>
    /** Whether a stay's price is shown per night rather than whole. */
    val totalPricePerNight: TypedValue<Boolean>
}

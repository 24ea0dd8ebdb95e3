package com.calbelor.sdk.model.params

/** [selection]: hotel ids that the search shows first (from a deeplink), or null. */
data class AdditionalData(
    val currency: String,
    val selection: List<Int>? = null,
)

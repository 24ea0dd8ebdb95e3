package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** [rate]: the currency's worth in the server's base currency. */
@Serializable
data class Currency(
    val code: String,
    val rate: Double,
    val sign: String,
    val abbreviation: Abbreviation? = null,
) {

    /** Prices from [divider] up are shown divided by it, with [suffix] ("K"). */
    @Serializable
    data class Abbreviation(
        val divider: Double,
        val suffix: String,
        val fractionDigits: Int,
    )
}

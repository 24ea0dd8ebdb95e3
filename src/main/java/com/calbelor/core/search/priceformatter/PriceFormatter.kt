package com.calbelor.core.search.priceformatter

interface PriceFormatter {
    /** [price] in [currency] (a code), shown in the profile's currency unless [useSourceCurrencyOnly]. */
    fun format(
        price: Double,
        currency: String,
        abbreviateLowPrices: Boolean = false,
        useSourceCurrencyOnly: Boolean = false,
        defaultFractionDigits: Int = 0,
    ): String

    fun formatForBookingConfirm(price: Double, currency: String): String
}

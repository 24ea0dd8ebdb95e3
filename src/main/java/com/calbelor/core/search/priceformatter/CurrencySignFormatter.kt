package com.calbelor.core.search.priceformatter

interface CurrencySignFormatter {
    /** The one-character sign of [currency], or of the profile's currency unless [useSourceCurrencyOnly]. */
    fun getSign(currency: String, useSourceCurrencyOnly: Boolean = false): String
}

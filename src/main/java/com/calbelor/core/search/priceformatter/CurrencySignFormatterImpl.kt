/*
 * Picks a one-character currency sign through the currency repository, taken either from the given
 * source currency or from the currency set in profile preferences.
 */
package com.calbelor.core.search.priceformatter

import com.calbelor.api.model.Currency
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.CurrencyRepository

class CurrencySignFormatterImpl(
    private val profilePreferences: ProfilePreferences,
    private val currencyRepository: CurrencyRepository
) : CurrencySignFormatter {

    override fun getSign(currency: String, useSourceCurrencyOnly: Boolean): String {
        // Falls back to "$" when the currency is unknown or its sign is not exactly one character
        // long, such as a multi-letter code.
        return if (useSourceCurrencyOnly) {
            getSourceCurrencySign(currency)
        } else {
            getAppCurrencySign()
        }?.sign?.takeIf { it.length == 1 } ?: "$"
    }

    fun getSourceCurrencySign(currency: String): Currency? {
        return currencyRepository.getCurrency(currency)
    }

    fun getAppCurrencySign(): Currency? {
        return currencyRepository.getCurrency(profilePreferences.currency.value)
    }
}

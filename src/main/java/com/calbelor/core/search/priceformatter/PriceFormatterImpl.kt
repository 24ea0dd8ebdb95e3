/*
 * Formats prices as currency strings, optionally converting them into the profile currency and
 * shortening large amounts with the currency's abbreviation suffix. The String overload of format
 * resolves the currencies and passes control to the Currency overload. That overload decides
 * whether to abbreviate and fetches a cached DecimalFormat built by createNumberFormat. Unknown
 * source currency codes skip this path and go through SimplePriceFormatter instead.
 */
package com.calbelor.core.search.priceformatter

import cyvatix.library.util.currency.SimplePriceFormatter
import com.calbelor.api.model.Currency
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.CurrencyRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.concurrent.ConcurrentHashMap

class PriceFormatterImpl(
    private val profilePreferences: ProfilePreferences,
    private val currencyRepository: CurrencyRepository
) : PriceFormatter {

    /**
     * Formats are reused per currency, fraction digits and abbreviation across calls.
     */
    private val numberFormats: ConcurrentHashMap<Triple<Currency, Int, Boolean>, DecimalFormat> = ConcurrentHashMap()

    override fun format(
        price: Double,
        currency: String,
        abbreviateLowPrices: Boolean,
        useSourceCurrencyOnly: Boolean,
        defaultFractionDigits: Int,
    ): String {
        // An unknown currency code skips both conversion and the format cache.
        val sourceCurrency = currencyRepository.getCurrency(currency)
            ?: return SimplePriceFormatter.format(price, currency, defaultFractionDigits)
        return if (useSourceCurrencyOnly) {
            format(price, sourceCurrency, abbreviateLowPrices, defaultFractionDigits)
        } else {
            // If the profile currency is unknown, the price stays in its source currency and is
            // not converted.
            currencyRepository.getCurrency(profilePreferences.currency.value)?.let { appCurrency ->
                val appPrice = currencyRepository.convertPrice(price, sourceCurrency, appCurrency)
                format(appPrice, appCurrency, abbreviateLowPrices, defaultFractionDigits)
            } ?: format(price, sourceCurrency, abbreviateLowPrices, defaultFractionDigits)
        }
    }

    /**
     * Booking confirmation always shows the source currency with two fraction digits and no
     * abbreviation.
     */
    override fun formatForBookingConfirm(price: Double, currency: String): String {
        return format(price, currency, abbreviateLowPrices = false, useSourceCurrencyOnly = true, defaultFractionDigits = 2)
    }

    fun format(price: Double, currency: Currency, abbreviateLowPrices: Boolean, defaultFractionDigits: Int): String {
        // Divides only when the price reaches the divider. With divider 1000, 2500 becomes 2.5
        // with the suffix, and 800 stays 800 without it.
        val abbreviate = abbreviateLowPrices && currency.canAbbreviate(price)
        // The key includes the abbreviate decision, so abbreviated and full formats of one
        // currency are cached apart. Without it, a format carrying the suffix could be reused for
        // a price below the divider.
        val numberFormat = numberFormats.getOrPut(Triple(currency, defaultFractionDigits, abbreviate)) {
            createNumberFormat(currency, abbreviate, defaultFractionDigits)
        }

        return currency.abbreviation?.let { abbreviation ->
            val abbreviatedPrice = price / abbreviation.divider
            if (abbreviate) numberFormat.format(abbreviatedPrice) else numberFormat.format(price)
        } ?: numberFormat.format(price)
    }

    fun createNumberFormat(currency: Currency, abbreviateLowPrices: Boolean, defaultFractionDigits: Int): DecimalFormat {
        // Starts from the default-locale currency format and replaces only its symbol, so grouping
        // and symbol placement follow the device locale.
        return (NumberFormat.getCurrencyInstance() as DecimalFormat).apply {
            // The getter returns a copy, so the modified symbols must be assigned back to take
            // effect.
            decimalFormatSymbols = decimalFormatSymbols.apply {
                currencySymbol = currency.sign
            }

            val abbreviation = currency.abbreviation
            if (abbreviation != null && abbreviateLowPrices) {
                positiveSuffix = abbreviationSuffix(this, abbreviation)
                maximumFractionDigits = abbreviation.fractionDigits
            } else {
                maximumFractionDigits = defaultFractionDigits
            }
        }
    }

    fun abbreviationSuffix(decimalFormat: DecimalFormat, abbreviation: Currency.Abbreviation): String {
        // Keeps any suffix the locale pattern already has, placing it after the abbreviation
        // suffix.
        return if (decimalFormat.positiveSuffix.isEmpty()) {
            abbreviation.suffix
        } else {
            abbreviation.suffix + decimalFormat.positiveSuffix
        }
    }

    fun Currency.canAbbreviate(price: Double): Boolean {
        // A null abbreviation gives false, and a price exactly equal to the divider counts as
        // abbreviable.
        return abbreviation?.divider?.let { price >= it } == true
    }
}

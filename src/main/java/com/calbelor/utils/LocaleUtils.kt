package com.calbelor.utils

import java.util.Currency
import java.util.Locale

object LocaleUtils {
    /** The currency of the device's country; USD where it has none. */
    fun defaultCurrency(): String =
        runCatching { Currency.getInstance(Locale.getDefault()).currencyCode }.getOrNull() ?: "USD"
}

/*
 * Loads currencies from the API and, after the first successful response, keeps both the list and
 * a map keyed by currency code in memory. Code lookups read only that map, so they return null
 * until observeCurrencies has succeeded once.
 */
package com.calbelor.sdk.impl

import com.calbelor.api.CalbelorApi
import com.calbelor.api.model.Currency
import com.calbelor.sdk.CurrencyRepository
import io.reactivex.Single

internal class CurrencyRepositoryImpl(
    private val api: CalbelorApi
) : CurrencyRepository {

    private var currencyCache: List<Currency>? = null
    private var currencyMap: Map<String, Currency>? = null

    override fun observeCurrencies(): Single<List<Currency>> {
        val cache = currencyCache
        return if (cache != null) {
            Single.just(cache)
        } else {
            // A failed request is turned into an empty list that is not cached, so the next call
            // asks the API again.
            api.currencyList()
                .doOnSuccess { currencies ->
                    currencyCache = currencies
                    currencyMap = currencies.associateBy { it.code }
                }
                .onErrorReturnItem(emptyList())
        }
    }

    override fun getCurrency(code: String): Currency? {
        // Only the argument is uppercased, so a match needs the stored code to be upper case too.
        return currencyMap?.let { it[code.uppercase()] }
    }

    override fun convertPrice(price: Double, from: Currency, to: Currency): Double {
        // Example: a price of 100 with from.rate 2 and to.rate 4 gives 100 * 2 / 4 = 50.
        return price * from.rate / to.rate
    }

}

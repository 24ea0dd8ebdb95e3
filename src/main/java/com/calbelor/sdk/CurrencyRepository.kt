/*
 * Lists currencies, finds one by its code and converts prices between two.
 */
package com.calbelor.sdk

import com.calbelor.api.model.Currency
import io.reactivex.Single

interface CurrencyRepository {
    fun observeCurrencies(): Single<List<Currency>>
    fun getCurrency(code: String): Currency?
    fun convertPrice(price: Double, from: Currency, to: Currency): Double
}

/*
 * Wraps a currency code; toString gives the bare code.
 */
package cyvatix.shared.price.domain.entity

import kotlinx.serialization.Serializable

/** An ISO 4217 currency code, such as "USD". */
@Serializable
@JvmInline
value class CurrencyCode(val value: String) {
    override fun toString(): String = value

    companion object {
        /**
         * Uppercases in the default locale, e.g. "usd" gives "USD"; the constructor keeps the text
         * as given.
         */
        fun from(code: String): CurrencyCode = CurrencyCode(code.uppercase())

        fun from(currency: cyvatix.shared.price.Currency): CurrencyCode = from(currency.code)
    }
}

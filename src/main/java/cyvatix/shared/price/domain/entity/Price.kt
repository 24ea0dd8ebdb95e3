/*
 * An amount with its currency code, serializable by kotlinx.
 */
package cyvatix.shared.price.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Price(
    val value: Double,
    val currencyCode: CurrencyCode,
)

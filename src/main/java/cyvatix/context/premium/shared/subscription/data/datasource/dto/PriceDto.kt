/*
 * An amount with its currency as a plain code string; PriceMapper turns it into a Price.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PriceDto(
    val value: Double,
    @SerialName("currency_code") val currencyCode: String,
)

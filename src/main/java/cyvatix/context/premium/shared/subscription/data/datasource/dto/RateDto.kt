package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A rate: "fixed" or "percent", with a value or a min/max range. */
@Serializable
class RateDto(
    val type: String,
    val value: Double? = null,
    @SerialName("min_value") val minValue: Double? = null,
    @SerialName("max_value") val maxValue: Double? = null,
    @SerialName("currency_code") val currencyCode: String? = null,
)

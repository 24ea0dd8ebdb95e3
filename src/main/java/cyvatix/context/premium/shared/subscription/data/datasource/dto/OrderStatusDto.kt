/*
 * Order statuses, each tied by @SerialName to a lowercase snake_case JSON string.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OrderStatusDto {
    @SerialName("success")
    SUCCESS,

    @SerialName("subscription_active")
    SUBSCRIPTION_ACTIVE,

    @SerialName("payment_error")
    PAYMENT_ERROR,

    @SerialName("three_ds")
    THREE_DS,

    @SerialName("three_ds_v2")
    THREE_DS_V2,

    /**
     * The JSON name "invalid_promocode" does not match the constant name, so this annotation alone
     * sets the mapping.
     */
    @SerialName("invalid_promocode")
    INVALID_PROMO_CODE,
}

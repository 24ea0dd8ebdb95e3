/*
 * One point of an offer description: its text and an optional state, which is null when the server
 * sends none.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SubscriptionOfferDescriptionPointDto(
    val state: StateDto? = null,
    val text: String,
) {
    /**
     * Decoded from the JSON strings "checked" and "base".
     */
    @Serializable
    enum class StateDto {
        @SerialName("checked") CHECKED,
        @SerialName("base") BASE,
    }
}

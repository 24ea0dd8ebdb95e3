/*
 * The sign of an offer description: a type of "dot" or "icon", or null when the server omits it.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SubscriptionOfferDescriptionSignDto(
    val type: TypeDto? = null,
) {
    @Serializable
    enum class TypeDto {
        @SerialName("dot") DOT,
        @SerialName("icon") ICON,
    }
}

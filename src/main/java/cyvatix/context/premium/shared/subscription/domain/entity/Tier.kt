/*
 * A subscription tier: a title and an id read and written as the lowercase names free, trial and
 * premium.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Tier(val id: TierId, val title: String) {
    @Serializable
    enum class TierId {
        @SerialName("free") FREE,
        @SerialName("trial") TRIAL,
        @SerialName("premium") PREMIUM,
    }
}

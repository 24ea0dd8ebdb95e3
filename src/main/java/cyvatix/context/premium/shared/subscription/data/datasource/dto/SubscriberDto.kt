package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SubscriberDto(
    val tier: TierDto,
    /** Seconds since the epoch; null when the user has no subscription. */
    val expires: Long? = null,
    @SerialName("auto_renew") val autoRenew: Boolean = false,
) {
    @Serializable
    class TierDto(
        val id: String,
        val title: String,
    )
}

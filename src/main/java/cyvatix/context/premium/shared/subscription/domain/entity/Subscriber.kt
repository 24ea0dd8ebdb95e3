package cyvatix.context.premium.shared.subscription.domain.entity

import cyvatix.library.serialization.date.EpochSecondInstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/** The user's subscription: its tier and when it ends (null: it has none). */
@Serializable
data class Subscriber(
    val tier: Tier,
    @Serializable(with = EpochSecondInstantSerializer::class)
    val expires: Instant?,
    val isAutoRenewEnabled: Boolean,
)

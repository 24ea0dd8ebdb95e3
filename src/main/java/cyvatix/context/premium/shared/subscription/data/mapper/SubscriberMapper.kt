/*
 * Converts the server's subscriber into a Subscriber: the tier id is matched to Tier.TierId, the
 * expiry becomes an Instant, and the auto-renew flag is copied.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriberDto
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import java.time.Instant

internal object SubscriberMapper {
    /**
     * Tier ids are compared to entry names ignoring case, and an id that matches none becomes
     * FREE. expires is read as seconds since the epoch, and null stays null.
     */
    fun Subscriber(dto: SubscriberDto): Subscriber = Subscriber(
        tier = Tier(
            id = Tier.TierId.entries.firstOrNull { it.name.equals(dto.tier.id, ignoreCase = true) } ?: Tier.TierId.FREE,
            title = dto.tier.title,
        ),
        expires = dto.expires?.let(Instant::ofEpochSecond),
        isAutoRenewEnabled = dto.autoRenew,
    )
}

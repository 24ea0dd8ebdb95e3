package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.Tier

/** Every tier but the free one is premium (a trial too). */
class IsPremiumTierIdUseCase {
    operator fun invoke(tierId: Tier.TierId): Boolean = tierId != Tier.TierId.FREE
}

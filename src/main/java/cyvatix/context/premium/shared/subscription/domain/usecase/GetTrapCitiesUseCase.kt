/*
 * Returns the repository's trap city list unchanged, an empty one included; each call asks the
 * repository again.
 */
package cyvatix.context.premium.shared.subscription.domain.usecase

import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository

class GetTrapCitiesUseCase(private val subscriptionRepository: SubscriptionRepository) {
    suspend operator fun invoke(): List<TrapCity> = subscriptionRepository.getTrapCities()
}

package cyvatix.context.subscriptions.shared.info.domain.usecase

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.AirlineData
import ru.cyvatix.subscriptions.SubscriptionsDBHandler

/**
 * Keeps the carriers that the subscriptions' results name, for showing their tickets later.
 */
class UpdateCarriersUseCase(private val subscriptionsDBHandler: SubscriptionsDBHandler) {

    /** Stores carriers of the legacy results, keyed by IATA code. */
    fun legacyInvoke(carriers: Map<String, AirlineData>) = subscriptionsDBHandler.updateAirlines(carriers)
}

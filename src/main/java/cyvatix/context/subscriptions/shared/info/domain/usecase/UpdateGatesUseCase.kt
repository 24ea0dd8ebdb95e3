package cyvatix.context.subscriptions.shared.info.domain.usecase

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import ru.cyvatix.subscriptions.SubscriptionsDBHandler

/**
 * Keeps the gates that the subscriptions' results name, for showing their offers later.
 */
class UpdateGatesUseCase(private val subscriptionsDBHandler: SubscriptionsDBHandler) {

    /** Stores gates of the legacy results, keyed by gate id. */
    fun legacyInvoke(gates: Map<String, GateData>) = subscriptionsDBHandler.updateGates(gates)
}

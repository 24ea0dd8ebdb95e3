package cyvatix.flights.search.virtualinterline.informer

import java.io.Serializable

/** The search whose self-transfer tickets the informer explains, and whether a transfer crosses a border. */
data class VirtualInterlineInformerInitialParams(
    val searchSign: String,
    val isInternational: Boolean,
) : Serializable

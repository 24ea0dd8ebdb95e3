package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import java.io.Serializable

/** The lowest price with full baggage and with hand baggage only; null where no ticket has it. */
data class BaggageFilterBoundaries<Price>(val fullBaggage: Price?, val handbags: Price?) : Serializable {
    companion object {
        val EMPTY_REGULAR = BaggageFilterBoundaries<cyvatix.shared.price.Price>(null, null)
        val EMPTY_DEGRADED = BaggageFilterBoundaries<cyvatix.shared.price.Price>(null, null)
    }
}

package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import java.io.Serializable

/** The lowest and highest prices of a result, in the user's currency. */
data class PriceFilterBoundaries(val min: Double, val max: Double) : Serializable {
    companion object {
        val EMPTY = PriceFilterBoundaries(0.0, 0.0)
    }
}

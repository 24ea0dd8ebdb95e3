/*
 * Picks flights from a list by position, either one index or a list of indexes kept in the given
 * order; an out-of-range index throws.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.tool

import cyvatix.context.flights.general.shared.engine.model.Flight

internal object FlightsExtractor {

    fun extract(indexes: List<Int>, flights: List<Flight>): List<Flight> {
        return indexes.map { flights[it] }
    }

    fun extract(index: Int, flights: List<Flight>): Flight {
        return flights[index]
    }
}

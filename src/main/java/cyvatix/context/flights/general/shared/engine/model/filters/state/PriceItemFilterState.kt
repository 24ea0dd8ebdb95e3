/*
 * Holds a filter's price bounds as two doubles, min and max.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

data class PriceItemFilterState(val min: Double, val max: Double)

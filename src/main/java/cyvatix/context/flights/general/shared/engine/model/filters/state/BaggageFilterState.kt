/*
 * Names the two baggage choices that a filter can ask for.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

enum class BaggageFilterState { FULL_BAGGAGE, HANDBAGS }

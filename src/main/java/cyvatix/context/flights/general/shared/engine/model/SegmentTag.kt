/*
 * Wraps a segment tag's raw string as origin.
 */
package cyvatix.context.flights.general.shared.engine.model

data class SegmentTag(val origin: String)

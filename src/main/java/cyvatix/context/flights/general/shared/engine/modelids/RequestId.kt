/*
 * Wraps a request's id string; RequestMeta keeps one per request.
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class RequestId(val origin: String)

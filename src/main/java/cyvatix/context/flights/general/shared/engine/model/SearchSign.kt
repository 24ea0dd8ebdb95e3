/*
 * Lets model code name SearchSign without importing the ids package.
 */
package cyvatix.context.flights.general.shared.engine.model

typealias SearchSign = cyvatix.context.flights.general.shared.engine.modelids.SearchSign

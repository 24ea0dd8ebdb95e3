package cyvatix.context.flights.general.shared.engine.errorhandler

import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/** A search error that every screen of the search hears of. */
data class SearchGlobalError(val sign: SearchSign, val error: SearchError)

package cyvatix.context.flights.results.feature.results.presentation.feature.items

import cyvatix.context.flights.general.shared.engine.SearchStatus

/** A search runs from its start until it finishes, fails or is stopped. */
internal val SearchStatus.isRunning: Boolean
    get() = this is SearchStatus.Started || this is SearchStatus.ResultRequested

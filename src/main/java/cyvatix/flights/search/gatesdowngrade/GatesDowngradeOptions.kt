package cyvatix.flights.search.gatesdowngrade

import cyvatix.context.flights.general.shared.engine.modelids.GateId

/**
 * The gates whose offers are shown below the others' ("downgraded"); [applyInResult] also sorts
 * them last among a ticket's proposals in the results.
 */
data class GatesDowngradeOptions(
    val gates: Set<GateId>,
    val applyInResult: Boolean,
)

/*
 * Declares the link between screens and the searches they show: set binds a search to an owner,
 * and get and getOwner read it either way.
 */
package cyvatix.context.flights.general.shared.starter.domain.repository

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner

/** The search that each owner shows now. */
interface CurrentForegroundSearchSignRepository {
    fun set(sign: SearchSign, owner: ForegroundSearchOwner)
    fun get(owner: ForegroundSearchOwner): SearchSign?
    fun getOwner(sign: SearchSign): ForegroundSearchOwner?
    fun getAll(): List<SearchSign>
}

/*
 * Keeps the latest foreground search sign per owner, each in its own BehaviorRelay, so a sign set
 * for an owner replaces the previous one and can be read back by owner or looked up by value.
 */
package cyvatix.context.flights.general.shared.starter.data

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository
import com.jakewharton.rxrelay2.BehaviorRelay

internal class CurrentForegroundSearchSignRepositoryImpl : CurrentForegroundSearchSignRepository {

    private val storage: MutableMap<ForegroundSearchOwner, BehaviorRelay<SearchSign>> by lazy { mutableMapOf() }

    override fun set(sign: SearchSign, owner: ForegroundSearchOwner) {
        getSearchSignRelay(owner).accept(sign)
    }

    /**
     * Reading an unknown owner creates an empty relay for it and returns null.
     */
    override fun get(owner: ForegroundSearchOwner): SearchSign? = getSearchSignRelay(owner).value

    override fun getOwner(sign: SearchSign): ForegroundSearchOwner? =
        storage.entries.find { it.value.value == sign }?.key

    override fun getAll(): List<SearchSign> = storage.values
        .mapNotNull { relay -> relay.value }

    fun getSearchSignRelay(owner: ForegroundSearchOwner): BehaviorRelay<SearchSign> =
        storage.getOrPut(owner) { BehaviorRelay.create() }
}

/*
 * Registers a SearchScopeObserver with whatever owns the searches' scopes.
 */
package cyvatix.context.flights.general.shared.engine.scope

interface SearchScopeOwner {
    fun addObserver(observer: SearchScopeObserver)
}

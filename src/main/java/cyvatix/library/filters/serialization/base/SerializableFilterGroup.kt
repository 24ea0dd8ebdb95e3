/*
 * Saves and restores a filter group as a map from each available serializable child's tag to that
 * child's own snapshot. Snapshots keep only enabled children, while restoring and checking look
 * children up by tag, so a child sharing a tag with a later child is shadowed by it.
 */
package cyvatix.library.filters.serialization.base

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterGroup

abstract class SerializableFilterGroup<T, F : Filter<T>> :
    FilterGroup<T, F>(),
    SerializableFilter<T, Map<String, Any>> {

    override fun takeSnapshot(): Map<String, Any> = this
        .serializableFilters()
        .asSequence()
        .filter { it.isEnabled }
        .associate { it.tag to it.takeSnapshot() }

    override fun restoreStateFromSnapshot(snapshot: Map<String, Any>) {
        val filtersMap: Map<String, SerializableFilter<T, Any>> = this
            .serializableFilters()
            .associateBy { it.tag }
        // Entries with unknown tags, or rejected by their child, are skipped and leave that child
        // unchanged.
        for ((tag, filterSnapshot) in snapshot) {
            filtersMap[tag]
                ?.takeIf { it.canBeRestoredFromSnapshot(filterSnapshot) }
                ?.restoreStateFromSnapshot(filterSnapshot)
        }
    }

    override fun canBeRestoredFromSnapshot(snapshot: Map<String, Any>): Boolean {
        val tagsMap = this
            .serializableFilters()
            .associateBy { it.tag }
        // True when at least one entry is restorable; an empty snapshot gives false.
        return snapshot.any { (tag, filterSnapshot) ->
            val filter = tagsMap[tag]
            filter != null && filter.canBeRestoredFromSnapshot(filterSnapshot)
        }
    }

    /**
     * Unavailable children and children not implementing SerializableFilter are left out.
     */
    protected fun serializableFilters() = this
        .availableFilters()
        .mapNotNull { it as? SerializableFilter<T, Any> }
}

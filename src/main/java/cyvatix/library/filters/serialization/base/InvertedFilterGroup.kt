/*
 * Snapshots only the disabled serializable children by tag, the reverse of its parent's rule.
 */
package cyvatix.library.filters.serialization.base

import cyvatix.library.filters.base.Filter

abstract class InvertedFilterGroup<T, F : Filter<T>> : SerializableFilterGroup<T, F>() {

    override fun takeSnapshot() = this
        .serializableFilters()
        .filter { !it.isEnabled }
        .associate { it.tag to it.takeSnapshot() }
}

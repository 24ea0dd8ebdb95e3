package cyvatix.library.filters.serialization.base

import cyvatix.library.filters.base.Filter

/** A filter whose state is kept as a snapshot of type [S] under its [tag]. */
interface SerializableFilter<T, S> : Filter<T> {

    val tag: String

    fun takeSnapshot(): S

    fun restoreStateFromSnapshot(snapshot: S)

    fun canBeRestoredFromSnapshot(snapshot: S): Boolean
}

/*
 * Saves and restores an on/off filter through its isEnabled flag.
 */
package cyvatix.library.filters.serialization.base

import cyvatix.library.filters.base.FilterWithoutParams

/** An on/off filter whose snapshot is its flag. */
abstract class SerializableFilterWithoutParams<T> : FilterWithoutParams<T>(), SerializableFilter<T, Boolean> {

    /**
     * A null params is saved as false.
     */
    override fun takeSnapshot(): Boolean = isEnabled

    override fun restoreStateFromSnapshot(snapshot: Boolean) {
        // Writes params, so observers get a change.
        isEnabled = snapshot
    }

    override fun canBeRestoredFromSnapshot(snapshot: Boolean): Boolean = true
}

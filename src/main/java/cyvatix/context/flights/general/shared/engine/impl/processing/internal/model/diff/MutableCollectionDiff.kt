/*
 * A CollectionDiff backed by a mutable list that handles every list operation. Equality, hash and
 * text all come from that list.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff

import cyvatix.context.flights.general.shared.engine.model.result.diff.CollectionDiff

internal class MutableCollectionDiff<T>(
    private val items: MutableList<T> = mutableListOf(),
) : CollectionDiff<T>, MutableList<T> by items {
    override fun equals(other: Any?): Boolean = items == other
    override fun hashCode(): Int = items.hashCode()
    override fun toString(): String = items.toString()
}

/*
 * A TypedCollectionDiff backed by a mutable map that keeps insertion order by default. Equality,
 * hash and text all come from that map.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff

import cyvatix.context.flights.general.shared.engine.model.result.diff.TypedCollectionDiff

internal class MutableTypedCollectionDiff<K, D>(
    private val items: MutableMap<K, D> = linkedMapOf(),
) : TypedCollectionDiff<K, D>, MutableMap<K, D> by items {
    override fun equals(other: Any?): Boolean = items == other
    override fun hashCode(): Int = items.hashCode()
    override fun toString(): String = items.toString()
}

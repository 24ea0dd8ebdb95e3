/*
 * Appends each source transfer tag that the destination list lacks, keeping the existing order. It
 * builds no diff and always returns null.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger

import cyvatix.context.flights.general.shared.engine.model.result.diff.CollectionDiff
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

fun MutableList<TransferTag>.mergeWith(source: List<TransferTag>): CollectionDiff<TransferTag>? {
    source.forEach { tag ->
        if (none { it == tag }) {
            add(tag)
        }
    }

    return null
}

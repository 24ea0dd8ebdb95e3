/*
 * Merges ticket tags into a mutable list and, when asked, builds a diff of the change. mergeWith
 * appends the source tags that are missing. It then runs removeGoodTags and joins both change
 * lists with concatDiffs, where a tag found in both lists cancels out. Example: the destination
 * holds ForbiddenLayover and the source brings UncertainLayover. The tag is added and then removed
 * again, so it sits in both lists and is left out of the diff.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.model.diff.MutableCollectionDiff
import cyvatix.context.flights.general.shared.engine.model.result.diff.CollectionDiff
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag.Restrictions.ForbiddenLayover
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag.Restrictions.UncertainLayover

fun MutableList<TicketTag>.mergeWith(
    source: List<TicketTag>,
    calculateDiff: Boolean,
): CollectionDiff<TicketTag>? {
    var mergeDiff: MutableCollectionDiff<TicketTag>? = null

    // Equality is checked with ==, so a tag already present is not added a second time.
    source.forEach { tag ->
        if (none { it == tag }) {
            if (calculateDiff) {
                val diff = mergeDiff ?: MutableCollectionDiff<TicketTag>()
                    .also { mergeDiff = it }
                diff.add(tag)
            }

            add(tag)
        }
    }

    // Runs even when nothing was added, so an UncertainLayover already in the destination is also
    // removed.
    return concatDiffs(mergeDiff, removeGoodTags(calculateDiff), calculateDiff)
}

// UncertainLayover is dropped when ForbiddenLayover is present
fun MutableList<TicketTag>.removeGoodTags(calculateDiff: Boolean): CollectionDiff<TicketTag>? {
    if (contains(UncertainLayover) && contains(ForbiddenLayover)) {
        remove(UncertainLayover)

        if (calculateDiff) {
            return MutableCollectionDiff(
                mutableListOf<TicketTag>(UncertainLayover)
            )
        }
    }

    return null
}

fun concatDiffs(
    mergeDiff: CollectionDiff<TicketTag>?,
    goodTagRemovingDiff: CollectionDiff<TicketTag>?,
    calculateDiff: Boolean,
): CollectionDiff<TicketTag>? {
    // The check runs on the inputs, not the result. When the two lists cancel out, an empty diff
    // is returned rather than null.
    return if (calculateDiff && (!mergeDiff.isNullOrEmpty() || !goodTagRemovingDiff.isNullOrEmpty())) {
        MutableCollectionDiff(
            concatWithoutIntersection(
                mergeDiff.orEmpty(),
                goodTagRemovingDiff.orEmpty()
            ).toMutableList()
        )
    } else {
        null
    }
}

/**
 * Example: first [A, B] and second [B, C] give [A, C]. Every element found in both collections is
 * dropped from both sides, and the order of the rest is kept.
 */
fun <T> concatWithoutIntersection(
    first: Collection<T>,
    second: Collection<T>,
): Collection<T> {
    val intersection = first.intersect(second)
    val concatCollection = first + second

    return concatCollection.filter { it !in intersection }
}

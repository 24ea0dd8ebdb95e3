package context.trap.shared.feed.ui.item

import android.content.res.Resources
import cyvatix.common.ui.R
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration.Rule
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration.Side

// The feed's spacing, as feedSpaceDecoration applies it in this order (a later rule wins on a side).

/** The gap between two adjacent feed blocks. */
internal fun FeedSpaceRule1(resources: Resources, feedViewTypes: List<Int>) =
    Rule(setOf(Side.TOP), resources.getDimensionPixelSize(R.dimen.feed_block_gap), FeedBothViewTypesCondition(feedViewTypes))

/** The top edge of a run of feed blocks. */
internal fun FeedSpaceRule2(resources: Resources, feedViewTypes: List<Int>) =
    Rule(setOf(Side.TOP), resources.getDimensionPixelSize(R.dimen.feed_edge), FeedCurrentNotPreviousCondition(feedViewTypes))

/** The bottom edge of a run of feed blocks. */
internal fun FeedSpaceRule3(resources: Resources, feedViewTypes: List<Int>) =
    Rule(setOf(Side.BOTTOM), resources.getDimensionPixelSize(R.dimen.feed_edge), FeedCurrentNotNextCondition(feedViewTypes))

/** A header that follows a feed block starts a new section, further apart. */
internal fun FeedSpaceRule4(resources: Resources, feedViewTypes: List<Int>) =
    Rule(setOf(Side.TOP), resources.getDimensionPixelSize(R.dimen.feed_section_gap), FeedHeaderAfterFeedCondition(feedViewTypes))

/** The side margins of every feed block but the providers list, which runs from edge to edge. */
internal fun FeedSpaceRule5(resources: Resources, feedViewTypes: List<Int>) =
    Rule(setOf(Side.LEFT, Side.RIGHT), resources.getDimensionPixelSize(R.dimen.feed_edge), FeedProvidersExcludedCondition(feedViewTypes))

/** A description right under its header. */
internal fun FeedSpaceRule6(resources: Resources) =
    Rule(setOf(Side.TOP), resources.getDimensionPixelSize(R.dimen.feed_small_gap)) {
        it.viewType == VIEW_TYPE_FEED_DESCRIPTION && it.previousViewType == VIEW_TYPE_FEED_HEADER
    }

/** Single bullets one under another. */
internal fun FeedSpaceRule7(resources: Resources) =
    Rule(setOf(Side.TOP), resources.getDimensionPixelSize(R.dimen.feed_small_gap)) {
        it.viewType == VIEW_TYPE_FEED_SINGLE_BULLET && it.previousViewType == VIEW_TYPE_FEED_SINGLE_BULLET
    }

/** The list's last item keeps clear of the screen's bottom edge. */
internal fun FeedSpaceRule8(resources: Resources) =
    Rule(setOf(Side.BOTTOM), resources.getDimensionPixelSize(R.dimen.feed_section_gap)) { it.nextViewType == null }

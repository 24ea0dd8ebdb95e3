/*
 * Unit-tests the feed's analytics parameter builder for both block parameter versions, and three
 * spacing conditions built over the feed's list of view types.
 */
package context.trap.shared.feed

import context.trap.shared.feed.domain.entity.FeedBlockParameters
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV2BlockParameters
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters
import context.trap.shared.feed.domain.usecase.CreateFeedAnalyticsParametersUseCase
import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition
import context.trap.shared.feed.ui.item.FeedBothViewTypesCondition
import context.trap.shared.feed.ui.item.FeedCurrentNotNextCondition
import context.trap.shared.feed.ui.item.FeedCurrentNotPreviousCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The feed's analytics parameters and its spacing conditions. */
class FeedAnalyticsTest {
    /**
     * Minimal feed item that only carries block parameters, which is all the builder reads.
     */
    private class Block(override val blockParameters: FeedBlockParameters) : FeedItem

    @Test
    fun `v2 parameters are built from the block's fields, v3 keep the stored map`() {
        val create = CreateFeedAnalyticsParametersUseCase()
        // For v2 the builder maps the block's fields to named keys and turns the context id 5 into
        // "5". It keeps a null order as a null value and adds the premium type passed in.
        assertEquals(
            mapOf(
                "block_type" to "layers", "block_context" to "trap", "block_context_id" to "5",
                "block_order" to null, "premium_type" to "paid",
            ),
            create(Block(FeedV2BlockParameters("layers", "trap", 5, null)), "paid").parameters,
        )
        val stored = mapOf("block_type" to "walks")
        // For v3 the stored map comes back unchanged, and the premium type is not added.
        assertEquals(stored, create(Block(FeedV3BlockParameters(stored)), "paid").parameters)
    }

    @Test
    fun `spacing conditions look at the neighbours' view types`() {
        val feed = listOf(1, 2)
        assertTrue(FeedBothViewTypesCondition(feed)(ViewTypesCondition.Context(1, 2, null)))
        // 999 is not among the view types in the feed list, unlike 1 and 2.
        assertTrue(FeedCurrentNotNextCondition(feed)(ViewTypesCondition.Context(1, 2, 999)))
        assertFalse(FeedCurrentNotPreviousCondition(feed)(ViewTypesCondition.Context(1, 2, 999)))
    }
}

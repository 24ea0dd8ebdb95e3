/*
 * Maps a walk preview block DTO to a feed block source holding a single walk preview, or to null.
 */
package context.trap.shared.feed.data.mapper.blocksource

import context.trap.shared.feed.data.dto.WalksPreviewBlockSourceDto
import context.trap.shared.feed.domain.entity.BlockSource
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters

internal object WalkPreviewBlockSourceMapper {

    fun WalkPreviewBlockSource(dto: WalksPreviewBlockSourceDto): BlockSource.WalkPreviewBlockSource? {
        // Only the first walk preview is used and the rest are dropped. An empty list makes the
        // whole result null, so callers must skip the block.
        val walkPreviewDto = dto.block.walkPreviews.firstOrNull() ?: return null
        return BlockSource.WalkPreviewBlockSource(
            item = FeedItem.WalkPreview(
                blockId = walkPreviewDto.id,
                blockParameters = FeedV3BlockParameters(dto.analytics),
                title = walkPreviewDto.title,
                imageSource = walkPreviewDto.image.imageUrl,
            )
        )
    }
}

/*
 * Turns a trap preview DTO into a feed block source that wraps one FeedItem.TrapPreview. The
 * block's position index becomes its id, the DTO's analytics map is carried over as V3 block
 * parameters, and each layer is rebuilt with its premium config resolved through
 * CategoryPremiumConfigMapper.
 */
package context.trap.shared.feed.data.mapper.blocksource

import cyvatix.context.trap.shared.premium.model.data.mapper.CategoryPremiumConfigMapper
import context.trap.shared.feed.data.dto.TrapPreviewBlockSourceDto
import context.trap.shared.feed.domain.entity.BlockSource
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters
import context.trap.shared.feed.domain.entity.preview.FeedButton
import context.trap.shared.feed.domain.entity.preview.TrapPreviewImage
import context.trap.shared.feed.domain.entity.preview.TrapPreviewLayer

internal object TrapPreviewBlockSourceMapper {

    /**
     * Reads its fields directly from dto.block. For example, index 3 gives blockId 3L, layers keep
     * the server order, and a block with no layers yields an empty layer list. The button keeps
     * only its title.
     */
    fun TrapPreviewBlockSource(
        index: Int,
        dto: TrapPreviewBlockSourceDto,
    ) = BlockSource.TrapPreviewBlockSource(
        FeedItem.TrapPreview(
            blockId = index.toLong(),
            blockParameters = FeedV3BlockParameters(parameters = dto.analytics),
            image = TrapPreviewImage(
                title = dto.block.trapPreview.title,
                subtitle = dto.block.trapPreview.subtitle,
                previewImageUrl = dto.block.trapPreview.imageUrl,
            ),
            layers = dto.block.layers.map { layer ->
                TrapPreviewLayer(
                    title = layer.title,
                    emojiUrl = layer.emoji.url,
                    type = layer.type,
                    premiumType = CategoryPremiumConfigMapper.CategoryPremiumConfig(layer.premiumConfig),
                )
            },
            button = FeedButton(dto.block.button.title),
            header = dto.block.header,
        )
    )
}

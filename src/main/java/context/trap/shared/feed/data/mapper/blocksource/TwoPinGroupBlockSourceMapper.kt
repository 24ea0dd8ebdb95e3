/*
 * Builds a two-pin group feed block from its DTO, using the block's position index as its id and
 * the DTO analytics as V3 block parameters.
 */
package context.trap.shared.feed.data.mapper.blocksource

import context.trap.shared.feed.data.dto.TwoPinGroupSourceDto
import context.trap.shared.feed.data.mapper.TrapSinglePlaceMapper
import context.trap.shared.feed.domain.entity.BlockSource
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters

object TwoPinGroupBlockSourceMapper {

    /**
     * Every place becomes a pin through TrapSinglePlaceMapper, all with the same currency code, in
     * the order of dto.block.places.
     */
    fun TwoPinGroupBlockSource(
        index: Int,
        dto: TwoPinGroupSourceDto,
        currencyCode: String,
    ) = BlockSource.TwoPinGroupBlockSource(
        FeedItem.TwoPinGroup(
            blockId = index.toLong(),
            blockParameters = FeedV3BlockParameters(parameters = dto.analytics),
            title = dto.block.title,
            pins = dto.block.places.map { place ->
                TrapSinglePlaceMapper.TrapPin(
                    trapSinglePlace = place,
                    currencyCode = currencyCode,
                )
            },
        )
    )
}

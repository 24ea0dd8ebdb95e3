/*
 * Turns the content server's block DTOs into domain block sources by dispatching on the DTO's
 * sealed type to one mapper per kind.
 */
package context.trap.shared.feed.data.mapper

import context.trap.shared.feed.data.dto.BlockSourceDto
import context.trap.shared.feed.data.dto.TrapPreviewBlockSourceDto
import context.trap.shared.feed.data.dto.TwoPinGroupSourceDto
import context.trap.shared.feed.data.dto.WalksPreviewBlockSourceDto
import context.trap.shared.feed.data.mapper.blocksource.TrapPreviewBlockSourceMapper
import context.trap.shared.feed.data.mapper.blocksource.TwoPinGroupBlockSourceMapper
import context.trap.shared.feed.data.mapper.blocksource.WalkPreviewBlockSourceMapper
import context.trap.shared.feed.domain.entity.BlockSource

/**
 * The index given to the preview and pin-group mappers is the DTO's position in the server list,
 * counted before any block is dropped, so positions may skip numbers. The walks mapper gets no
 * index, and a null from any mapper removes that block.
 */
internal object BlockSourcesMapper {
    /** The feed's blocks in order, each with its position; a walks block without walks is left out. */
    fun BlockSources(dtos: List<BlockSourceDto>, currencyCode: String): List<BlockSource> =
        dtos.mapIndexedNotNull { index, dto ->
            when (dto) {
                is TrapPreviewBlockSourceDto -> TrapPreviewBlockSourceMapper.TrapPreviewBlockSource(index, dto)
                is TwoPinGroupSourceDto -> TwoPinGroupBlockSourceMapper.TwoPinGroupBlockSource(index, dto, currencyCode)
                is WalksPreviewBlockSourceDto -> WalkPreviewBlockSourceMapper.WalkPreviewBlockSource(dto)
            }
        }
}

/*
 * Turns a GuidesDto into Guides. The title and description are copied, and each walk is mapped
 * through WalkMapper in order.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.GuidesDto
import cyvatix.context.premium.shared.subscription.domain.entity.Guides

object GuidesMapper {

    fun Guides(dto: GuidesDto): Guides = Guides(
        title = dto.title,
        description = dto.description,
        walks = dto.walks.map { WalkMapper.Walk(it) }
    )
}

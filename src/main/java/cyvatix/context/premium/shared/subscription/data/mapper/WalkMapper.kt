/*
 * Copies the id, image, title and IATA code of a WalkDto into Walk, unchanged.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.WalkDto
import cyvatix.context.premium.shared.subscription.domain.entity.Walk

object WalkMapper {
    fun Walk(dto: WalkDto) = Walk(id = dto.id, image = dto.image, title = dto.title, iata = dto.iata)
}

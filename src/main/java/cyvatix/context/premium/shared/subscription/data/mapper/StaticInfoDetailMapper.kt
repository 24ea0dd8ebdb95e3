/*
 * Builds a StaticInfoDetail by copying the title, values and link. An optional button becomes the
 * nested Button with the same title and link, and no button gives null.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.StaticInfoDetailDto
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfoDetail

object StaticInfoDetailMapper {
    fun StaticInfoDetail(dto: StaticInfoDetailDto) = StaticInfoDetail(
        title = dto.title,
        values = dto.values,
        link = dto.link,
        button = dto.button?.let { StaticInfoDetail.Button(title = it.title, link = it.link) },
    )
}

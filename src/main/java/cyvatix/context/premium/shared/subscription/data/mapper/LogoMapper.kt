/*
 * Copies a logo's URL and its optional width and height into Logo; missing sizes stay null.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.LogoDto
import cyvatix.context.premium.shared.subscription.domain.entity.Logo

object LogoMapper {
    fun Logo(dto: LogoDto) = Logo(url = dto.url, width = dto.width, height = dto.height)
}

/*
 * Builds a Guide from the id, title and duration, together with the URL of the guide's required
 * image.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.GuideDto
import cyvatix.context.premium.shared.subscription.domain.entity.Guide

object GuideMapper {
    fun Guide(dto: GuideDto) = Guide(id = dto.id, title = dto.title, imageUrl = dto.image.url, duration = dto.duration)
}

/*
 * Copies a header's title and subtitle from the DTO into the domain HeaderTexts, field for field.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.HeaderTextsDto
import cyvatix.context.premium.shared.subscription.domain.entity.HeaderTexts

object HeaderTextsMapper {
    fun HeaderTexts(dto: HeaderTextsDto) = HeaderTexts(title = dto.title, subtitle = dto.subtitle)
}

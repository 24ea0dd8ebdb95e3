/*
 * Copies the plain text and the markdown text of an AdditionalDetailDto into an AdditionalDetail,
 * unchanged.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AdditionalDetailDto
import cyvatix.context.premium.shared.subscription.domain.entity.AdditionalDetail

object AdditionalDetailMapper {
    fun AdditionalDetail(dto: AdditionalDetailDto) = AdditionalDetail(text = dto.text, textMarkdown = dto.textMarkdown)
}

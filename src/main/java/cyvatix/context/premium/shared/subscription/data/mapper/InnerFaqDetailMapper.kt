/*
 * Builds an InnerFaqDetail from its DTO by copying the title and the values as they are.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.InnerFaqDetailDto
import cyvatix.context.premium.shared.subscription.domain.entity.InnerFaqDetail

object InnerFaqDetailMapper {
    fun InnerFaqDetail(dto: InnerFaqDetailDto) = InnerFaqDetail(title = dto.title, values = dto.values)
}

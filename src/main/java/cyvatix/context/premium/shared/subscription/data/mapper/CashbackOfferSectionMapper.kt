/*
 * Builds a CashbackOfferSection from its DTO: the title is copied, and the DTO's items become the
 * entity's values.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferSectionDto
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferSection

object CashbackOfferSectionMapper {
    fun CashbackOfferSection(dto: CashbackOfferSectionDto) = CashbackOfferSection(title = dto.title, values = dto.items)
}

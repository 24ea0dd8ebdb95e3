/*
 * Copies the title and values of a cashback offer's additional detail into
 * CashbackOfferAdditionalDetail; callers reference it as
 * CashbackOfferAdditionalDetailMapper::CashbackAdditionalDetail.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferAdditionalDetailDto
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail

object CashbackOfferAdditionalDetailMapper {
    fun CashbackAdditionalDetail(dto: CashbackOfferAdditionalDetailDto) =
        CashbackOfferAdditionalDetail(title = dto.title, values = dto.values)
}

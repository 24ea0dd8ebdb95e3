/*
 * Builds a CashbackOfferV3 from its DTO. It copies the id and text fields as they are, sends the
 * logo to LogoMapper and maps each tag through TagMapper, keeping the tag order.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CashbackOfferV3Dto
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferV3

object CashbackOfferV3Mapper {

    fun CashbackOfferV3(dto: CashbackOfferV3Dto): CashbackOfferV3 =
        CashbackOfferV3(
            id = dto.id,
            logo = LogoMapper.Logo(dto.logo),
            title = dto.title,
            description = dto.description,
            badge = dto.badge,
            tags = dto.tags.map { TagMapper.Tag(it) },
        )
}

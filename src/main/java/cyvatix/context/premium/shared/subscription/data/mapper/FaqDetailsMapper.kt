/*
 * Builds FaqDetails from a StaticInfoDto. Each profileFaq2 entry becomes a FaqDetail, and each
 * carbonFootprint entry becomes a StaticInfoDetail, and the other DTO fields are not read.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.StaticInfoDto
import cyvatix.context.premium.shared.subscription.domain.entity.FaqDetails

object FaqDetailsMapper {

    fun FaqDetails(dto: StaticInfoDto): FaqDetails = FaqDetails(
        faqDetails = dto.profileFaq2.map { FaqDetailMapper.FaqDetail(it) },
        carbonFootprintDetails = dto.carbonFootprint.map { StaticInfoDetailMapper.StaticInfoDetail(it) }
    )
}

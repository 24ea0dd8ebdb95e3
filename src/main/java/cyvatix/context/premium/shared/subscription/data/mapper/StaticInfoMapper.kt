/*
 * Turns a StaticInfoDto into StaticInfo by mapping each FAQ-style list, element by element,
 * through the detail mappers.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.StaticInfoDto
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfo

internal object StaticInfoMapper {

    /**
     * profileFaq2 goes through FaqDetailMapper while the other lists use StaticInfoDetailMapper.
     * supportContacts and termsOfUse pass through unchanged. An empty DTO list gives an empty
     * entity list.
     */
    fun StaticInfo(dto: StaticInfoDto) = StaticInfo(
        cashbackFaq = dto.cashbackFaq.map(StaticInfoDetailMapper::StaticInfoDetail),
        profileFaq = dto.profileFaq.map(StaticInfoDetailMapper::StaticInfoDetail),
        profileFaq2 = dto.profileFaq2.map(FaqDetailMapper::FaqDetail),
        howItWorks = dto.howItWorks.map(StaticInfoDetailMapper::StaticInfoDetail),
        carbonFootprint = dto.carbonFootprint.map(StaticInfoDetailMapper::StaticInfoDetail),
        supportContacts = dto.supportContacts,
        termsOfUse = dto.termsOfUse,
    )
}

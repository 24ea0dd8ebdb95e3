/*
 * Converts a landing-page DTO into the domain LandingInfo by handing each section to its own
 * mapper object and assembling the results into one entity.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.LandingInfoDto
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo

internal object LandingInfoMapper {

    /**
     * Each optional section is mapped only when present, so a null section in the DTO stays null
     * in the entity. faqDetails is mapped element by element when the list exists. landingSettings
     * is passed straight to its mapper with no null check, so that mapper receives whatever the
     * DTO holds.
     */
    fun LandingInfo(info: LandingInfoDto) = LandingInfo(
        aboutBenefits = info.aboutBenefits?.let { AboutBenefitsMapper.AboutBenefits(it) },
        aboutBenefitsFree = info.aboutBenefitsFree?.let { AboutBenefitsFreeMapper.AboutBenefitsFree(it) },
        aboutCashback = info.aboutCashback?.let { AboutCashbackMapper.AboutCashback(it) },
        aboutCashbackFree = info.aboutCashbackFree?.let { AboutCashbackFreeMapper.AboutCashbackFree(it) },
        aboutTicketCashback = info.aboutTicketCashback?.let { AboutTicketCashbackMapper.AboutTicketCashback(it) },
        aboutTravelConsultants = info.aboutTravelConsultants?.let { AboutTravelConsultantsMapper.AboutTravelConsultants(it) },
        aboutGuides = info.aboutGuides?.let { AboutGuidesMapper.AboutGuides(it) },
        aboutTrap = info.aboutTrap?.let { AboutTrapMapper.AboutTrap(it) },
        aboutHiddenGems = info.aboutHiddenGems?.let { AboutHiddenGemsMapper.AboutHiddenGems(it) },
        aboutSomethingMore = info.aboutSomethingMore?.let { AboutSomethingMoreMapper.AboutSomethingMore(it) },
        faqDetails = info.faqDetails?.map { FaqDetailMapper.FaqDetail(it) },
        landingSettings = LandingSettingsMapper.LandingSettings(info.landingSettings),
    )
}

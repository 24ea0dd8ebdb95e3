package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** The landing's sections; a section the server leaves out is null. */
@Serializable
data class LandingInfo(
    val aboutBenefits: AboutBenefits?,
    val aboutBenefitsFree: AboutBenefitsFree?,
    val aboutCashback: AboutCashback?,
    val aboutCashbackFree: AboutCashbackFree?,
    val aboutTicketCashback: AboutTicketCashback?,
    val aboutTravelConsultants: AboutTravelConsultants?,
    val aboutGuides: AboutGuides?,
    val aboutTrap: AboutTrap?,
    val aboutHiddenGems: AboutHiddenGems?,
    val aboutSomethingMore: AboutSomethingMore?,
    val faqDetails: List<FaqDetail>?,
    val landingSettings: LandingSettings,
)

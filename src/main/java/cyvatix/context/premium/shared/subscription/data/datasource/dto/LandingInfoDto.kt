package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The landing's content: its settings, and the sections that the server sends. */
@Serializable
internal class LandingInfoDto(
    @SerialName("landing_settings") val landingSettings: LandingSettingsDto,
    @SerialName("about_benefits") val aboutBenefits: AboutBenefitsDto? = null,
    @SerialName("about_benefits_free") val aboutBenefitsFree: AboutBenefitsFreeDto? = null,
    @SerialName("about_cashback") val aboutCashback: AboutCashbackDto? = null,
    @SerialName("about_cashback_free") val aboutCashbackFree: AboutCashbackFreeDto? = null,
    @SerialName("about_ticket_cashback") val aboutTicketCashback: AboutTicketCashbackDto? = null,
    @SerialName("about_travel_consultants") val aboutTravelConsultants: AboutTravelConsultantsDto? = null,
    @SerialName("about_guides") val aboutGuides: AboutGuidesDto? = null,
    @SerialName("about_trap") val aboutTrap: AboutTrapDto? = null,
    @SerialName("about_hidden_gems") val aboutHiddenGems: AboutHiddenGemsDto? = null,
    @SerialName("about_something_more") val aboutSomethingMore: AboutSomethingMoreDto? = null,
    @SerialName("faq_details") val faqDetails: List<FaqDetailDto>? = null,
)

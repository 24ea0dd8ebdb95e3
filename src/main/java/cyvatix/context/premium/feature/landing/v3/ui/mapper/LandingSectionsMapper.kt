/*
 * Builds the landing's content state from the fetched info: settings pass through, the header and
 * FAQ are mapped when present, and there is one section per block type in the settings' order.
 * Each block type goes to its own mapper. A block missing from the info, or a type with no branch,
 * is dropped.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingViewState
import cyvatix.context.premium.feature.landing.v3.ui.model.LandingSectionModel
import cyvatix.context.premium.feature.landing.v3.ui.model.TravelConsultantSectionModel
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.library.android.resource.TextModel

internal object LandingSectionsMapper {
    /** Each block of blocks_order that the landing has content and a view for becomes a section. */
    fun Content(info: LandingInfo) = PremiumLandingViewState.Content(
        settings = info.landingSettings,
        header = info.aboutBenefitsFree?.headerTexts?.let(HeaderTextsModelMapper::HeaderTextsModel),
        sections = info.landingSettings.blocksOrder.mapNotNull { type -> section(type, info) },
        faq = info.faqDetails?.let { FaqModelMapper.FaqModel(it, info.landingSettings.termsOfUse) },
    )

    /**
     * Returns null to drop a block; for example, order [ABOUT_GUIDES, ABOUT_TRAP] with aboutTrap
     * null yields just the guides section.
     */
    private fun section(type: AboutBlockType, info: LandingInfo): LandingSectionModel? = when (type) {
        AboutBlockType.ABOUT_CASHBACK -> info.aboutCashback?.let { CashbackSectionModelMapper.CashbackSectionModel(type, it) }
        AboutBlockType.ABOUT_TICKET_CASHBACK ->
            info.aboutTicketCashback?.let { TicketCashbackSectionModelMapper.TicketCashbackSectionModel(type, it) }
        AboutBlockType.ABOUT_GUIDES -> info.aboutGuides?.let { GuidesMapper.GuidesSectionModel(type, it) }
        AboutBlockType.ABOUT_TRAP -> info.aboutTrap?.let { TrapSectionModelMapper.TrapSectionModel(type, it) }
        AboutBlockType.ABOUT_HIDDEN_GEMS ->
            info.aboutHiddenGems?.let { HiddenGemsSectionModelMapper.HiddenGemsSectionModel(type, it) }
        // The consultants section is built inline; its previews feed the fragment's dialog list,
        // and a preview's id later becomes the dialog the pager opens on.
        AboutBlockType.ABOUT_TRAVEL_CONSULTANTS -> info.aboutTravelConsultants?.let { consultants ->
            TravelConsultantSectionModel(
                type = type,
                title = TextModel.Raw(consultants.title),
                subtitle = TextModel.Raw(consultants.subtitle),
                dialogs = consultants.dialogsPreview.map(DialogPreviewMapper::DialogPreview),
                cta = consultants.ctaOfferTexts?.let(CtaModelMapper::CtaModel),
            )
        }
        else -> null
    }
}

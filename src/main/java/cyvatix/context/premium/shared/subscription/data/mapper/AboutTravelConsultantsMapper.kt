/*
 * Converts a travel-consultants DTO into its domain entity, delegating dialog previews, dialogs,
 * the optional easter egg and call-to-action texts to their own mappers.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutTravelConsultantsDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutTravelConsultants

internal object AboutTravelConsultantsMapper {
    fun AboutTravelConsultants(dto: AboutTravelConsultantsDto): AboutTravelConsultants {
        // Dialogs are mapped with mapValues, so every key is kept unchanged and only each value
        // becomes a domain dialog; the DTO's dialogPreviews list feeds the dialogsPreview
        // property.
        return AboutTravelConsultants(
            title = dto.title,
            subtitle = dto.subtitle,
            dialogsPreview = dto.dialogPreviews.map(DialogPreviewMapper::DialogsPreview),
            dialogs = dto.dialogs.mapValues { (_, dialogDto) ->
                DialogMapper.Dialog(dialogDto)
            },
            easterEgg = dto.easterEgg?.let(EasterEggMapper::EasterEgg),
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }
}

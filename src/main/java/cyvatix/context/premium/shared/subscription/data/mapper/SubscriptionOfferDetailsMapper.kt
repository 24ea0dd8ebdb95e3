/*
 * Maps a subscription offer DTO, plus an id supplied by the caller, into SubscriptionOfferDetails.
 * It translates the nested description lists and their enum-valued sign and point state into
 * domain types. Each inner description list stays separate, so grouping and order are kept.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionOfferDescriptionPointDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionOfferDescriptionSignDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionOfferDetailsDto
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescription
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescriptionPoint
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescriptionSign
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails

internal object SubscriptionOfferDetailsMapper {
    /**
     * The id comes in as a parameter rather than from the DTO, so the caller decides which
     * identifier the resulting offer carries.
     */
    fun SubscriptionOfferDetails(
        id: String,
        dto: SubscriptionOfferDetailsDto,
    ) = SubscriptionOfferDetails(
        id = id,
        isHighlighted = dto.isHighlighted,
        title = dto.title,
        ctaOfferTexts = CtaOfferTextsMapper.CtaOfferTexts(dto.ctaOfferTexts),
        descriptionLists = dto.descriptionLists.map { descriptionList ->
            descriptionList.map { item ->
                SubscriptionOfferDescription(
                    sign = when (item.sign.type) {
                        // This when is exhaustive over TypeDto plus null, so adding a constant to
                        // TypeDto forces a new branch here at compile time.
                        SubscriptionOfferDescriptionSignDto.TypeDto.DOT -> SubscriptionOfferDescriptionSign.Dot
                        SubscriptionOfferDescriptionSignDto.TypeDto.ICON -> SubscriptionOfferDescriptionSign.Icon
                        // An item whose sign type is missing keeps a null sign instead of failing.
                        null -> null
                    },
                    title = item.title,
                    description = item.description,
                    points = item.points?.map { point ->
                        SubscriptionOfferDescriptionPoint(
                            state = when (point.state) {
                                // Point states map by name, and this when is exhaustive in the
                                // same way.
                                SubscriptionOfferDescriptionPointDto.StateDto.CHECKED -> SubscriptionOfferDescriptionPoint.State.CHECKED
                                SubscriptionOfferDescriptionPointDto.StateDto.BASE -> SubscriptionOfferDescriptionPoint.State.BASE
                                // A null state stays null. A null points list also stays null
                                // rather than becoming empty.
                                null -> null
                            },
                            text = point.text,
                        )
                    }
                )
            }
        }
    )
}

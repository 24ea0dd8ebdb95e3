/*
 * Converts a subscription offer entity into the tier selector's UI model, wrapping strings as raw
 * text models and handing the CTA texts to CtaModelMapper. Each nested description list becomes a
 * list of roadmap rows. Null signs, point lists and point states are replaced with defaults, so
 * the UI model holds no nulls for them.
 */
package context.premium.feature.tierselector.ui.mapper

import cyvatix.common.ui.R
import cyvatix.context.premium.shared.cta.CtaModelMapper
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescriptionPoint
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDescriptionSign
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails
import cyvatix.library.android.resource.ColorModel
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel
import context.premium.feature.tierselector.ui.model.OfferDetailsModel
import context.premium.shared.roadmap.model.RoadmapModel

internal object OfferDetailsMapper {

    fun OfferDetailsModel(entity: SubscriptionOfferDetails): OfferDetailsModel {
        return OfferDetailsModel(
            id = entity.id,
            isHighlighted = entity.isHighlighted,
            title = TextModel.Raw(entity.title),
            ctaOfferText = CtaModelMapper.CtaModel(entity.ctaOfferTexts),
            descriptionLists = entity.descriptionLists.map { items ->
                items.map {
                    RoadmapModel(
                        sign = when (it.sign) {
                            // A missing sign falls back to a dot, the same as an explicit Dot.
                            null,
                            SubscriptionOfferDescriptionSign.Dot,
                            -> RoadmapModel.Sign.Dot
                            // Icon rows carry no image of their own; each one gets the crown
                            // drawable tinted with the ds_black colour.
                            SubscriptionOfferDescriptionSign.Icon -> RoadmapModel.Sign.Icon(
                                image = ImageModel.Resource(
                                    resId = R.drawable.ic_esche_crown,
                                    tint = ColorModel.Res(R.color.ds_black),
                                ),
                            )
                        },
                        title = TextModel.Raw(it.title),
                        description = TextModel.Raw(it.description),
                        values = (it.points ?: emptyList()).map { point ->
                            RoadmapModel.Value(
                                state = when (point.state) {
                                    // A null points list gives a row with no values, and a point
                                    // with a null state and text "Basic" becomes a BASE value
                                    // showing "Basic".
                                    null,
                                    SubscriptionOfferDescriptionPoint.State.BASE,
                                    -> RoadmapModel.ValueState.BASE
                                    SubscriptionOfferDescriptionPoint.State.CHECKED -> RoadmapModel.ValueState.CHECKED
                                },
                                value = TextModel.Raw(point.text),
                            )
                        },
                    )
                }
            },
        )
    }
}

/*
 * One offer card: its id for the tap, whether it is highlighted, its title, the button texts and
 * the lists the roadmap view shows.
 */
package context.premium.feature.tierselector.ui.model

import context.premium.shared.roadmap.model.RoadmapModel
import cyvatix.context.premium.shared.cta.CtaModel
import cyvatix.library.android.resource.TextModel

data class OfferDetailsModel(
    val id: String,
    val isHighlighted: Boolean,
    val title: TextModel,
    val ctaOfferText: CtaModel,
    val descriptionLists: List<List<RoadmapModel>>,
)

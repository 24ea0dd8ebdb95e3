/*
 * Describes a landing section made of a subtitle, detail items, reviews and an optional call to
 * action. Like every section model, it supplies the block type and title that LandingSectionModel
 * requires.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.context.premium.shared.cta.CtaModel
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.library.android.resource.TextModel

data class HiddenGemsSectionModel(
    override val type: AboutBlockType,
    override val title: TextModel,
    val subtitle: TextModel,
    val details: List<DetailModel>,
    val reviews: List<ReviewModel>,
    val cta: CtaModel?,
) : LandingSectionModel

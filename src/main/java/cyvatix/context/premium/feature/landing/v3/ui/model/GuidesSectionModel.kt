/*
 * Describes the landing's guides section: header texts, an image and a description, a list of
 * audio previews and an optional call to action. Its type and title fill the shared
 * LandingSectionModel contract.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.context.premium.shared.cta.CtaModel
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class GuidesSectionModel(
    override val type: AboutBlockType,
    override val title: TextModel,
    val subtitle: TextModel,
    val image: ImageModel,
    val description: TextModel,
    val guides: List<AudioPreviewModel>,
    val cta: CtaModel?,
) : LandingSectionModel

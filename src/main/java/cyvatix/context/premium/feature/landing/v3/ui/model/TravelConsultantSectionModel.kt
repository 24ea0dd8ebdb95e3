/*
 * Describes a landing section that lists dialog previews under a title and subtitle, with an
 * optional call to action. Each nested DialogPreview has its own string id, emoji images, texts
 * and avatar. A preview may also name a response animation, or leave it null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.context.premium.shared.cta.CtaModel
import cyvatix.context.premium.shared.subscription.domain.entity.AboutBlockType
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class TravelConsultantSectionModel(
    override val type: AboutBlockType,
    override val title: TextModel,
    val subtitle: TextModel,
    val dialogs: List<DialogPreview>,
    val cta: CtaModel?,
) : LandingSectionModel {
    /** A dialog's first message; a tap opens the dialog. */
    data class DialogPreview(
        val id: String,
        val emojis: List<ImageModel>,
        val message: TextModel,
        val avatar: ImageModel,
        val text: TextModel,
        val responseAnimation: ResponseAnimation?,
    ) {
        /**
         * TYPING is the only animation defined, so a preview either uses it or has none.
         */
        enum class ResponseAnimation { TYPING }
    }
}

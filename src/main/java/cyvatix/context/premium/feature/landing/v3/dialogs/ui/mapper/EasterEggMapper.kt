/*
 * Maps the domain easter egg to its page model: title and subtitle become raw text models and the
 * image URL a remote image model.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.mapper

import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.EasterEggModel
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel

object EasterEggMapper {
    fun EasterEggModel(easterEgg: EasterEgg) = EasterEggModel(
        title = TextModel.Raw(easterEgg.title),
        subtitle = TextModel.Raw(easterEgg.subtitle),
        image = ImageModel.Remote(ImageUrl(easterEgg.imageUrl)),
    )
}

/*
 * Wraps a domain detail's text as a raw text model and keeps the caller's optional prefix image as
 * given.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.AdditionalDetailModel
import cyvatix.context.premium.shared.subscription.domain.entity.AdditionalDetail
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

internal object AdditionalDetailsMapper {
    fun AdditionalDetail(text: AdditionalDetail, prefix: ImageModel?) =
        AdditionalDetailModel(text = TextModel.Raw(text.text), prefix = prefix)
}

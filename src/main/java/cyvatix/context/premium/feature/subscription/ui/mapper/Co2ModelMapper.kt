/*
 * Builds the CO2 section model from the CO2 info, the static carbon-footprint details and a forest
 * image supplied by the caller; title and description are wrapped as raw text.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.Co2Model
import cyvatix.context.premium.shared.subscription.domain.entity.Co2Info
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfoDetail
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

internal object Co2ModelMapper {

    fun Co2Model(
        co2Info: Co2Info,
        carbonFootprint: List<StaticInfoDetail>,
        forestImage: ImageModel,
    ): Co2Model = Co2Model(
        title = TextModel.Raw(co2Info.title),
        description = TextModel.Raw(co2Info.description),
        isTravel = co2Info.amount > 0,
        info = carbonFootprint.first(),
        forestImage = forestImage
    )
}

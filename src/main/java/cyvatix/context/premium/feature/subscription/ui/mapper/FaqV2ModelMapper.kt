/*
 * Turns static info into the FAQ section model: each profileFaq2 category goes through
 * FaqCategoryMapper in order, and termsOfUse passes through unchanged.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.FaqV2Model
import cyvatix.context.premium.shared.subscription.domain.entity.StaticInfo
import cyvatix.context.premium.shared.subscription.ui.mapper.FaqCategoryMapper

internal object FaqV2ModelMapper {

    fun FaqV2Model(staticInfo: StaticInfo): FaqV2Model {
        return FaqV2Model(
            categories = staticInfo.profileFaq2.map(FaqCategoryMapper::FaqCategory),
            termsOfUse = staticInfo.termsOfUse
        )
    }
}

/*
 * Builds the FAQ model by mapping each FaqDetail through FaqCategoryMapper in order, and passes
 * termsOfUse through unchanged, so null stays null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.mapper

import cyvatix.context.premium.feature.landing.v3.ui.model.FaqModel
import cyvatix.context.premium.shared.subscription.domain.entity.FaqDetail
import cyvatix.context.premium.shared.subscription.ui.mapper.FaqCategoryMapper

internal object FaqModelMapper {

    fun FaqModel(
        details: List<FaqDetail>,
        termsOfUse: String?,
    ): FaqModel {
        return FaqModel(
            details = details.map { FaqCategoryMapper.FaqCategory(it) },
            termsOfUse = termsOfUse,
        )
    }
}

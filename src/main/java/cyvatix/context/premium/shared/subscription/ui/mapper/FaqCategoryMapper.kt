/*
 * Converts a FaqDetail into a FaqCategory, mapping each detail entry through FaqDetailMapper.
 */
package cyvatix.context.premium.shared.subscription.ui.mapper

import cyvatix.context.premium.shared.subscription.domain.entity.FaqCategory
import cyvatix.context.premium.shared.subscription.domain.entity.FaqDetail

object FaqCategoryMapper {
    /**
     * The named arguments make the inner call resolve to the constructor, not this function.
     */
    fun FaqCategory(detail: FaqDetail): FaqCategory = FaqCategory(
        header = FaqCategory.Header(categoryKey = detail.categoryKey, title = detail.categoryTitle),
        subcategories = detail.details.map(FaqDetailMapper::Detail)
    )
}

/*
 * Copies an InnerFaqDetail's title and values into a FaqCategory.Subcategory, field for field,
 * with no filtering or reordering.
 */
package cyvatix.context.premium.shared.subscription.ui.mapper

import cyvatix.context.premium.shared.subscription.domain.entity.FaqCategory
import cyvatix.context.premium.shared.subscription.domain.entity.InnerFaqDetail

object FaqDetailMapper {
    fun Detail(detail: InnerFaqDetail) = FaqCategory.Subcategory(title = detail.title, values = detail.values)
}

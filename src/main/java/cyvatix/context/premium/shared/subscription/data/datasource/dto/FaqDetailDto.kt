/*
 * An FAQ category, with its key and title from category_key and category_title; absent details
 * decode as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FaqDetailDto(
    @SerialName("category_key") val categoryKey: String,
    @SerialName("category_title") val categoryTitle: String,
    val details: List<InnerFaqDetailDto> = emptyList(),
)

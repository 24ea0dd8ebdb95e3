/*
 * Block subtype chosen for entries serialized under the name "price_chart"; it carries one string
 * field.
 */
package cyvatix.explore.shared.howtoget.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("price_chart")
data class PriceChartDto(val type: String) : HowToGetInternalBlockSourceDto

/*
 * Serializable offer highlight: a text value, a "value_markdown" field, and an image that may be
 * omitted from the JSON.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OfferHighlightInfoDto(
    val value: String,
    @SerialName("value_markdown") val valueMarkdown: String,
    val image: ImageDto? = null,
)

/*
 * A detail line in plain text, with an optional markdown form under text_markdown.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AdditionalDetailDto(
    val text: String,
    @SerialName("text_markdown") val textMarkdown: String? = null,
)

/*
 * Carries one message decoded by kotlinx.serialization from JSON: an avatar image, sender, message
 * type string and content.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only contentTemplateUrl may be missing from the input, and it then defaults to null.
 */
@Serializable
internal class MessageDto(
    val avatar: ImageDto,
    val sender: String,
    @SerialName("message_type") val messageType: String,
    val content: String,
    @SerialName("content_template_url") val contentTemplateUrl: String? = null,
)

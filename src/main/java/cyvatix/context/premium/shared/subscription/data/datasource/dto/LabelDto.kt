/*
 * A preview's label: the avatar and text are required, and the type is optional.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LabelDto(
    val avatar: ImageDto,
    val text: String,
    val type: TypeDto? = null,
) {
    /**
     * The JSON values "typing" and "static" map to TYPING and STATIC; a missing type decodes as
     * null.
     */
    @Serializable
    enum class TypeDto {
        @SerialName("typing") TYPING,
        @SerialName("static") STATIC,
    }
}

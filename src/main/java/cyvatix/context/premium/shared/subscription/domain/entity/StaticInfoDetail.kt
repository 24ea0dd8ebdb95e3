/*
 * A titled list of text values; the link and the button, itself a title with a link, may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class StaticInfoDetail(
    val title: String,
    val values: List<String>,
    val link: String?,
    val button: Button?,
) {
    @Serializable
    data class Button(val title: String, val link: String)
}

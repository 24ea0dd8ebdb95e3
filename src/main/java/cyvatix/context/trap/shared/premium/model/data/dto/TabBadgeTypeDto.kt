/*
 * Two tab badge kinds, written and read as the lowercase strings in @SerialName.
 */
package cyvatix.context.trap.shared.premium.model.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TabBadgeTypeDto {
    @SerialName("plus")
    PLUS,

    @SerialName("more")
    MORE,
}

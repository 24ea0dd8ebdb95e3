/*
 * Serializable image reference whose url property is read from and written to the key "svg".
 */
package cyvatix.shared.imagemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VectorImageDto(
    @SerialName("svg")
    val url: String
)

/*
 * Block subtype chosen for entries serialized under the name "premium"; it carries one string
 * field.
 */
package cyvatix.explore.shared.howtoget.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("premium")
data class PremiumDto(val type: String) : HowToGetInternalBlockSourceDto

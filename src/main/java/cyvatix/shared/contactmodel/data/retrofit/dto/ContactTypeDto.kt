/*
 * Maps the lowercase wire names of contact kinds to enum constants when kotlinx.serialization
 * encodes or decodes them.
 */
package cyvatix.shared.contactmodel.data.retrofit.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ContactTypeDto {
    @SerialName("instagram")
    INSTAGRAM,
    @SerialName("other")
    OTHER,
    @SerialName("messenger")
    MESSENGER
}

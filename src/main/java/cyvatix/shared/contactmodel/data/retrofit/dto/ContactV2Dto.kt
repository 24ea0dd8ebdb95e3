/*
 * Holds one contact entry as serialized data, with snake_case keys mapped to camelCase properties
 * and a missing type key decoding as OTHER.
 */
package cyvatix.shared.contactmodel.data.retrofit.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ContactV2Dto(
    val type: ContactTypeDto = ContactTypeDto.OTHER,
    val title: String,
    @SerialName("contact_title")val contactTitle: String,
    val url: String,
    @SerialName("is_primary") val isPrimary: Boolean
)

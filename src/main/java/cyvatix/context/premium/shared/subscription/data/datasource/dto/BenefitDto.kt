/*
 * A benefit needs only a title; the description and icon may be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class BenefitDto(
    val title: String,
    val description: String? = null,
    val icon: ImageDto? = null,
)

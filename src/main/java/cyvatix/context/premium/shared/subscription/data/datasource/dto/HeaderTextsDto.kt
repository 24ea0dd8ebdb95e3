/*
 * Header texts in which the title and subtitle may each be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class HeaderTextsDto(
    val title: String? = null,
    val subtitle: String? = null,
)

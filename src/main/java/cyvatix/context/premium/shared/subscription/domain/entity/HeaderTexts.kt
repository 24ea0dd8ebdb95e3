/*
 * A header's title and subtitle, either of which may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class HeaderTexts(val title: String?, val subtitle: String?)

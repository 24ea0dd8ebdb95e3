/*
 * A benefit's title; its description and icon URL may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class Benefit(val title: String, val description: String?, val iconUrl: String?)

/*
 * The profile screen's settings; only its title is carried.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class ProfileSettings(val screenTitle: String)

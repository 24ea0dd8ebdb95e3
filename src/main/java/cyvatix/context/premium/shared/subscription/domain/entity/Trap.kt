package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** The trap guide as the profile shows it. */
@Serializable
data class Trap(val title: String, val description: String, val cities: List<TrapCity>)

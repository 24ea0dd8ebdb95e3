package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A city that the trap guide covers. */
@Serializable
data class TrapCity(val iata: String, val name: String)

package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** An operation of the cashback history. */
@Serializable
sealed interface Operation

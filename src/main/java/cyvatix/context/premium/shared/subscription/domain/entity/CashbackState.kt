/*
 * Lists the values CashbackOperation's state field can take when serialized.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class CashbackState {
    DONE,
    PENDING,
    CANCELLED,
    UNKNOWN,
}

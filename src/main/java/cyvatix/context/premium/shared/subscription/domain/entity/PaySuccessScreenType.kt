/*
 * Serializable enum with exactly two constants, DEFAULT and TRIAL, encoded by their constant
 * names.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class PaySuccessScreenType {
    DEFAULT,
    TRIAL,
}

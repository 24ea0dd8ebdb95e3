/*
 * How a dialog preview's label shows: as typing or as static text.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
enum class LabelType { TYPING, STATIC }

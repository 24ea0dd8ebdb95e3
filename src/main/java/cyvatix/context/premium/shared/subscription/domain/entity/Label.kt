package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** Who answers a dialog preview, and how the answer shows. */
@Serializable
data class Label(val avatarUrl: String, val text: String, val type: LabelType?)

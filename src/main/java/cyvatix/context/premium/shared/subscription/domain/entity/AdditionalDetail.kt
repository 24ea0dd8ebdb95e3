package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A line under the landing's cashback offers; [textMarkdown] is the same text with its marks. */
@Serializable
data class AdditionalDetail(val text: String, val textMarkdown: String?)

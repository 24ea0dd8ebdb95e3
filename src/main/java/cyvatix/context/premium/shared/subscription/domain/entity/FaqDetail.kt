package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** A category of questions and answers. */
@Serializable
data class FaqDetail(val categoryKey: String, val categoryTitle: String, val details: List<InnerFaqDetail>)

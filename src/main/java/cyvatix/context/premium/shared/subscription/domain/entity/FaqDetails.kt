/*
 * The FAQ categories, plus a separate list of carbon footprint details.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class FaqDetails(val faqDetails: List<FaqDetail>, val carbonFootprintDetails: List<StaticInfoDetail>)

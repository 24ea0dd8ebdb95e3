/*
 * The profile's fixed info: FAQ, how-it-works and carbon footprint lists, plus optional support
 * contacts and terms of use.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class StaticInfo(
    val cashbackFaq: List<StaticInfoDetail>,
    val profileFaq: List<StaticInfoDetail>,
    val profileFaq2: List<FaqDetail>,
    val howItWorks: List<StaticInfoDetail>,
    val carbonFootprint: List<StaticInfoDetail>,
    val supportContacts: String?,
    val termsOfUse: String?,
)

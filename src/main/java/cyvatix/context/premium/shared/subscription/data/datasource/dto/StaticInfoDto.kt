/*
 * Maps snake_case JSON keys onto grouped static-info lists; profile_faq2 holds FaqDetailDto items,
 * unlike the other lists.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The five lists have no defaults, so decoding throws when any of their keys is missing; the two
 * strings may be absent.
 */
@Serializable
class StaticInfoDto(
    @SerialName("cashback_faq") val cashbackFaq: List<StaticInfoDetailDto>,
    @SerialName("profile_faq") val profileFaq: List<StaticInfoDetailDto>,
    @SerialName("profile_faq2") val profileFaq2: List<FaqDetailDto>,
    @SerialName("how_it_works") val howItWorks: List<StaticInfoDetailDto>,
    @SerialName("carbon_footprint") val carbonFootprint: List<StaticInfoDetailDto>,
    @SerialName("support_contacts") val supportContacts: String? = null,
    @SerialName("terms_of_use") val termsOfUse: String? = null,
)

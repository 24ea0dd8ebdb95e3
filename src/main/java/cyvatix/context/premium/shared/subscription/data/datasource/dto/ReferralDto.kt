/*
 * The referral section as the server sends it: a title, the benefits, each benefit's progress in a
 * string-keyed map, and the text, link and button label for sharing.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the JSON omits benefits or progress_map, they become empty, but the three share fields must
 * be present.
 */
@Serializable
class ReferralDto(
    val title: String,
    val benefits: List<BenefitDto> = emptyList(),
    @SerialName("progress_map") val progressMap: Map<String, ProgressDto> = emptyMap(),
    @SerialName("share_text") val shareText: String,
    @SerialName("share_link") val shareLink: String,
    @SerialName("share_button_text") val shareButtonText: String,
) {
    @Serializable
    class BenefitDto(
        val type: String,
        val title: String,
        val description: String,
    )

    /**
     * Progress as a current count out of a total, for example 2 of 5.
     */
    @Serializable
    class ProgressDto(val current: Int, val total: Int)
}

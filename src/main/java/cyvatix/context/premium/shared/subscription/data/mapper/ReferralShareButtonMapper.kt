/*
 * Gathers a referral's share text, share link and share button text into one ReferralShare value.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.ReferralDto
import cyvatix.context.premium.shared.subscription.domain.entity.ReferralShare

object ReferralShareButtonMapper {
    fun ReferralShareButton(dto: ReferralDto) =
        ReferralShare(text = dto.shareText, link = dto.shareLink, buttonText = dto.shareButtonText)
}

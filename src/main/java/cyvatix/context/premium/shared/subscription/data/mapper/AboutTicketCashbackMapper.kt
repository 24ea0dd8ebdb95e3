/*
 * Converts a ticket-cashback DTO into its domain entity, mapping each detail through the local
 * Detail function and call-to-action texts only when present.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.AboutTicketCashbackDto
import cyvatix.context.premium.shared.subscription.domain.entity.AboutTicketCashback

object AboutTicketCashbackMapper {
    fun AboutTicketCashback(dto: AboutTicketCashbackDto): AboutTicketCashback {
        // Unlike each detail image, the cashback image is optional, so its URL is null when the
        // DTO has no image.
        return AboutTicketCashback(
            title = dto.title,
            subtitle = dto.subtitle,
            details = dto.details.map(::Detail),
            cashbackImageUrl = dto.cashbackImage?.url,
            ctaOfferTexts = dto.ctaOfferTexts?.let(CtaOfferTextsMapper::CtaOfferTexts),
        )
    }

    /**
     * Keeps the title and flattens the required image object to its URL.
     */
    fun Detail(dto: AboutTicketCashbackDto.DetailDto): AboutTicketCashback.Detail {
        return AboutTicketCashback.Detail(
            title = dto.title,
            imageUrl = dto.image.url,
        )
    }
}

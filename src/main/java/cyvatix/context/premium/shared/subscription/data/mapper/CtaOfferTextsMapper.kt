/*
 * Copies the button text and offer text of the call-to-action texts; AboutSomethingMoreMapper
 * passes it as a function reference to map an optional value.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.CtaOfferTextsDto
import cyvatix.context.premium.shared.subscription.domain.entity.CtaOfferTexts

object CtaOfferTextsMapper {
    fun CtaOfferTexts(dto: CtaOfferTextsDto): CtaOfferTexts =
        CtaOfferTexts(buttonText = dto.buttonText, offerText = dto.offerText)
}

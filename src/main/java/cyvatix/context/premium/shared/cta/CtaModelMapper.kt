/*
 * Turns an offer's CTA texts into a CtaModel and drops an offer line that is blank, so " " or null
 * gives a null offerText.
 */
package cyvatix.context.premium.shared.cta

import cyvatix.context.premium.shared.subscription.domain.entity.CtaOfferTexts
import cyvatix.library.android.resource.TextModel

object CtaModelMapper {
    fun CtaModel(texts: CtaOfferTexts): CtaModel = CtaModel(
        buttonText = TextModel.Raw(texts.buttonText),
        offerText = texts.offerText?.takeIf { it.isNotBlank() }?.let(TextModel::Raw),
    )
}

/*
 * A variant of the cashback section that holds only offers and optional call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutCashbackFree(val offers: List<CashbackOfferV3>, val ctaOfferTexts: CtaOfferTexts?)

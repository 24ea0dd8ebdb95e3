/*
 * Holds the landing's FAQ categories and an optional terms-of-use text, which is null when there
 * is none.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.FaqCategory

data class FaqModel(val details: List<FaqCategory>, val termsOfUse: String?)

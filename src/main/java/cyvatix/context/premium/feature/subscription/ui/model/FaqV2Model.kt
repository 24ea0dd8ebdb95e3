/*
 * FAQ section: the domain categories as they are and optional terms of use.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.FaqCategory

data class FaqV2Model(val categories: List<FaqCategory>, val termsOfUse: String?) : SubscriptionSectionModel

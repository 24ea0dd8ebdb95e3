/*
 * Referral section model, which can be built straight from the domain referral.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.context.premium.shared.subscription.domain.entity.Referral
import cyvatix.library.android.resource.TextModel

data class ReferralModel(val title: TextModel, val benefits: List<TextModel>, val shareButton: TextModel) : SubscriptionSectionModel {
    /**
     * Keeps the benefit titles in order and takes the share button's text from referral.share.
     */
    constructor(referral: Referral) : this(
        title = TextModel.Raw(referral.title),
        benefits = referral.benefits.map { TextModel.Raw(it.title) },
        shareButton = TextModel.Raw(referral.share.buttonText),
    )
}

/*
 * Navigation the landing's view model asks for: leaving, the tier selector with offer details,
 * payment for an offer id that may be null, and the dialogs pager.
 */
package cyvatix.context.premium.feature.landing.v3.ui

import cyvatix.context.premium.shared.subscription.domain.entity.Dialog
import cyvatix.context.premium.shared.subscription.domain.entity.EasterEgg
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionOfferDetails

interface PremiumLandingRouter {
    fun back()
    fun openTierSelector(details: List<SubscriptionOfferDetails>)
    fun openPayment(offerId: String?)
    fun openDialogs(initialDialogId: String, dialogs: List<Dialog>, easterEgg: EasterEgg?)
}

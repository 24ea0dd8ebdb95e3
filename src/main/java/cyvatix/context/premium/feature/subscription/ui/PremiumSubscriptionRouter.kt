/*
 * Lists every place the subscription screen can navigate to, from back and payment to the renew
 * error, trial cancel, cashback offers, cashback payout and the trap landing.
 */
package cyvatix.context.premium.feature.subscription.ui

import java.time.Instant

interface PremiumSubscriptionRouter {
    fun back()
    fun openPayment()
    fun openRenewError()
    fun openTrialCancel(expires: Instant)
    fun openCashbackOffer(offerId: Int)
    fun openCashbackPayout()
    fun openTrapLanding()
}

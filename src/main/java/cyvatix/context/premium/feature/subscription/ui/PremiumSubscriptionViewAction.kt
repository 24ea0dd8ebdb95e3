/*
 * Actions the subscription profile's buttons send to PremiumSubscriptionViewModel.handleAction.
 * Only the cancel action carries data: the tier and the expiry that decide the trial branch.
 */
package cyvatix.context.premium.feature.subscription.ui

import cyvatix.context.premium.shared.subscription.domain.entity.Tier
import java.time.Instant

sealed interface PremiumSubscriptionViewAction {
    object PayButtonClicked : PremiumSubscriptionViewAction
    data class CancelAutoRenewButtonClicked(val tierId: Tier.TierId, val expires: Instant) : PremiumSubscriptionViewAction
    object ResumeAutoRenewButtonClicked : PremiumSubscriptionViewAction
    object RenewButtonClicked : PremiumSubscriptionViewAction
}

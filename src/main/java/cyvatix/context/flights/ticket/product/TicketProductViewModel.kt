/*
 * Opens the ticket product screen's first destination from the target it is built with: details,
 * subscription details or the sharing flow. The init block picks the route once, at construction.
 * The sharing path runs in viewModelScope and suspends until the router's sharing flow returns.
 * Then, unless the sharing source is a ticket or subscription, it waits 500 ms and closes through
 * the router.
 */
package cyvatix.context.flights.ticket.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.product.navigation.TicketProductInternalRouter
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TicketProductViewModel(
    private val target: TicketProductTarget,
    private val router: TicketProductInternalRouter,
) : ViewModel() {

    /**
     * This runs only when the instance is constructed, so a retained ViewModel does not reopen the
     * route when the screen is recreated.
     */
    init {
        when (target) {
            is TicketProductTarget.Details -> router.openDetails(target)
            is TicketProductTarget.SubscriptionDetails -> router.openSubscriptionDetails(target)
            is TicketProductTarget.Sharing -> launchSharing(target)
        }
    }

    fun launchSharing(target: TicketProductTarget.Sharing) {
        // If the ViewModel is cleared while sharing is open, the coroutine is cancelled and the
        // delayed close never runs.
        viewModelScope.launch {
            // Suspends until the sharing flow finishes and yields the chosen option.
            val chosenSharingOption = router.openSharing(target)
            val isCompletedWithoutOptionChoice = chosenSharingOption == TicketSharingOption.Url
            // Ticket and subscription sources close the screen on their own
            val sourceHandlesClosing =
                target.sharingParams.source in setOf(TicketSharingSource.Ticket, TicketSharingSource.Subscription)
            val shouldAwaitCompletionAndClose = !sourceHandlesClosing

            // For example, a Ticket source skips this block, so the router is not closed here.
            if (shouldAwaitCompletionAndClose) {
                delay(500)
                router.close()
            }
        }
    }

    interface Factory {

        /**
         * The returned instance navigates straight away from its init block.
         */
        fun create(target: TicketProductTarget): TicketProductViewModel
    }
}

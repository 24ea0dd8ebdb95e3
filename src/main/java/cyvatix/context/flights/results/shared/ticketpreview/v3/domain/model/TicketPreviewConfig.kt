/*
 * Holds two flags: whether subscribing and whether sharing are enabled.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

data class TicketPreviewConfig(
    val isSubscriptionEnabled: Boolean,
    val isSharingEnabled: Boolean,
)

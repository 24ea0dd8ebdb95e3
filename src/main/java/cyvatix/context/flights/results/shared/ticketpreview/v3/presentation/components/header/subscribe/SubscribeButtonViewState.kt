package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.header.subscribe

/** The price-alert button of a ticket's card. */
enum class SubscribeButtonViewState { NotSubscribed, Subscribing, Subscribed, Unsubscribing }

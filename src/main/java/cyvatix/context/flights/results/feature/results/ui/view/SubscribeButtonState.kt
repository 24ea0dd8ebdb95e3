package cyvatix.context.flights.results.feature.results.ui.view

/** The state of the results' subscribe-to-prices buttons. */
enum class SubscribeButtonState { HIDDEN, NOT_SUBSCRIBED, PROGRESS, SUBSCRIBED }

package cyvatix.context.subscriptions.product.ui.navigation

/** The subscriptions product's way in from other screens; the results hold it but open nothing through it yet. */
interface SubscriptionsRouter

package ru.cyvatix.repositories.subscriptions

import ru.cyvatix.db.objects.subscriptions.TicketSubscriptionDBData
import ru.cyvatix.subscriptions.SubscriptionsDBHandler

/** The ticket subscriptions kept in the app's database, in their legacy form. */
class LegacyTicketSubscriptionsRepository(private val subscriptionsDBHandler: SubscriptionsDBHandler) {

    /** The tickets subscribed to from searches whose legacy params hash is [searchParamsHash]. */
    internal fun getTicketsBySearchParams(searchParamsHash: String): List<TicketSubscriptionDBData> =
        subscriptionsDBHandler.getTicketsBySearchParamsHash(searchParamsHash)
}

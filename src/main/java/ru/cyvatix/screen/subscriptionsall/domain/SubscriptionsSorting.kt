/*
 * Turns subscription list items into one flat list in which each trip route is preceded by its
 * direction header. Routes are ranked by their newest createdDate. Within a route, groups sharing
 * flightDates are ranked the same way, and each group is listed newest first.
 */
package ru.cyvatix.screen.subscriptionsall.domain

import ru.cyvatix.screen.subscriptionsall.domain.entity.items.HasTripRoute
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirectionHeader

object SubscriptionsSorting {

    /**
     * For example, route A with items dated 5 and 2 and route B with one item dated 9 yield: B
     * header, B item, A header, A item 5, A item 2.
     */
    fun groupAndSortSubscriptionItems(items: List<SubscriptionListItem>): List<HasTripRoute> {
        return items
            .groupBy { it.tripRoute }
            .mapValues { it.value.groupBy { subscription -> subscription.flightDates } }
            .toList()
            .sortedByDescending { (_, datesMap) ->
                datesMap.values.flatten().maxByOrNull { it.createdDate }?.createdDate
            }
            .flatMap { (tripRoute, datesMap) ->
                val header = SubscriptionsDirectionHeader(tripRoute)

                // groupBy never produces an empty group, so maxByOrNull always finds an item here.
                val datesList = datesMap
                    .toList()
                    .sortedByDescending { (_, subscriptions) ->
                        subscriptions.maxByOrNull { subscription -> subscription.createdDate }?.createdDate
                    }
                    .flatMap { (_, subscriptions) ->
                        // Newest first, direction and ticket items alike (a stable sort: ties keep their order)
                        subscriptions.sortedByDescending { it.createdDate }
                    }

                listOf(header) + datesList
            }
    }
}

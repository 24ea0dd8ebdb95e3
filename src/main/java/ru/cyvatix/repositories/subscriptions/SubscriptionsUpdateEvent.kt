package ru.cyvatix.repositories.subscriptions

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams

/** How a subscription's background update goes; the params are null when no longer known. */
sealed class SubscriptionsUpdateEvent {
    data class UpdateStart(val searchParams: SearchParams) : SubscriptionsUpdateEvent()
    data class UpdateRemotelyStart(val searchParams: SearchParams, val searchData: SearchData) : SubscriptionsUpdateEvent()
    data class UpdateSuccess(val searchParams: SearchParams?) : SubscriptionsUpdateEvent()
    data class UpdateError(val searchParams: SearchParams?) : SubscriptionsUpdateEvent()
}

/*
 * Signals the stages of removing outdated subscriptions: a start, then either success carrying the
 * removed ids, or an error.
 */
package ru.cyvatix.repositories.subscriptions

import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SubscriptionsRemovedDto

/** How removing the subscriptions whose dates have passed goes. */
sealed class SubscriptionsOutdatedRemovingEvent {
    object RemovingStart : SubscriptionsOutdatedRemovingEvent()
    data class RemovingSuccess(val removedIds: SubscriptionsRemovedDto.IdsDto) : SubscriptionsOutdatedRemovingEvent()
    object RemovingError : SubscriptionsOutdatedRemovingEvent()
}

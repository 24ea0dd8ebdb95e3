package ru.cyvatix.subscriptions.model

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams

/**
 * A ticket that the user subscribes to, with the search that found it.
 */
data class AddTicketSubscriptionModel(
    val proposal: Proposal,
    val searchParams: SearchParams,
    val searchId: String,
    val searchSign: String,
    val searchTime: Long,
)

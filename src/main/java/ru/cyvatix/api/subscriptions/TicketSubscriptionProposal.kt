package ru.cyvatix.api.subscriptions

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.TicketSubscriptionApiDto

/**
 * The legacy proposal of a subscribed ticket: its flights by segment and its last known price,
 * with no gate offers (those come with the next search).
 */
fun TicketSubscriptionApiDto.generateProposal(): Proposal = Proposal().apply {
    segments = ticketSegments.map { flights ->
        Proposal.Segment().apply {
            this.flights = flights.map { dto ->
                Flight().apply {
                    origin = dto.origin
                    destination = dto.destination
                    operatingCarrier = dto.operatingCarrier
                    marketingCarrier = dto.operatingCarrier
                    number = dto.number
                    departureDateTime = dto.departureDateTime
                    arrivalDateTime = dto.arrivalDateTime
                }
            }
        }
    }
    validatingCarrier = ticketSegments.firstOrNull()?.firstOrNull()?.operatingCarrier
    price = this@generateProposal.price?.value ?: 0
    purePrice = price
}

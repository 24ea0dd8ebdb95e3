/*
 * Derives a numeric order id from a drawer proposal's agent id and proposal id.
 */
@file:JvmName("ProposalMapperKt")

package cyvatix.context.flights.ticket.shared.service.data.mapper

import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.ticket.shared.service.ApiBletQuery

/**
 * The result is agent id × 100 000 plus the number after the last colon, and a missing agent
 * counts as 0. For example, agent 12 with id "x:345" gives 1200345.
 */
fun ApiBletQuery.DrawerProposal.createOrderId(): OrderId =
  OrderId((agent?.id ?: 0) * 100_000 + id.split(":").last().toLong())

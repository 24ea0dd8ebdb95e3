/*
 * Looks up subscribed tickets for a search by the legacy hash of its parameters and returns each
 * ticket's proposal sign wrapped as a TicketSign.
 */
package ru.cyvatix.search

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.starter.domain.usecase.GetSubscribedTicketsBySearchParamsUseCase
import cyvatix.context.subscriptions.shared.legacyv1.migration.legacyHash
import cyvatix.flights.search.shared.searchparams.SearchParams

import ru.cyvatix.repositories.subscriptions.LegacyTicketSubscriptionsRepository

internal class GetSubscribedTicketsBySearchParamsUseCaseImpl(
  private val ticketSubscriptionsRepository: LegacyTicketSubscriptionsRepository,
) : GetSubscribedTicketsBySearchParamsUseCase {

  override fun invoke(searchParams: SearchParams): List<TicketSign> {
    // Each stored ticket yields one TicketSign, in repository order, and a search with no matching
    // subscription gives an empty list.
    return ticketSubscriptionsRepository
      .getTicketsBySearchParams(searchParams.legacyHash())
      .map { TicketSign(it.proposal.sign) }
  }
}

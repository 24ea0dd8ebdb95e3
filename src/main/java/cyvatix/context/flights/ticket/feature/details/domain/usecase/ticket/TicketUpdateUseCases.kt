/*
 * Implements the ticket price conversion and ticket update contracts for the ticket screen. The
 * first passes prices straight to the general ConvertAndRoundPriceUseCase; the second rewrites the
 * ticket held in TicketDataRepository.
 */
package cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket

import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.shared.adapter.v2.usecase.ConvertAndRoundTicketPriceUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.usecase.UpdateTicketUseCase
import cyvatix.shared.price.Price
import cyvatix.shared.priceutils.domain.ConvertAndRoundPriceUseCase

class ConvertAndRoundTicketPriceUseCaseImpl(private val convertAndRoundPrice: ConvertAndRoundPriceUseCase) : ConvertAndRoundTicketPriceUseCase {
    override fun invoke(price: Price): Price = convertAndRoundPrice(price)
}

/** Changes the screen's ticket; nothing happens while no ticket is shown. */
class UpdateTicketUseCaseImpl(private val repository: TicketDataRepository) : UpdateTicketUseCase {
    override fun invoke(update: (Ticket) -> Ticket) {
        // Reads the current ticket, applies update to it and stores the result with set. When the
        // result unwraps to null, update is never called and nothing is stored.
        repository.get()()?.let { repository.set(update(it)) }
    }
}

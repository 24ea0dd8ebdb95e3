/*
 * Passes image deletion to the repository. In the repository shown, this clears the screenshots
 * folder and the image entries of every ticket, not only the one passed.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.usecase.image

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository

class DeleteTicketSharingImageUseCase(
    private val ticketSharingRepository: TicketSharingRepository,
) {
    suspend operator fun invoke(ticketSign: TicketSign) {
        ticketSharingRepository.deleteImages(ticketSign)
    }
}

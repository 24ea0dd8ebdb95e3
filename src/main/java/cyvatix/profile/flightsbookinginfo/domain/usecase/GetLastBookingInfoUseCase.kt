package cyvatix.profile.flightsbookinginfo.domain.usecase

import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.flightsbookinginfo.domain.model.FlightsBookingInfoItem
import io.reactivex.Maybe

/** The user's last flight booking; empty when there is none. */
class GetLastBookingInfoUseCase(private val repository: FindTicketRepository) {
    operator fun invoke(): Maybe<FlightsBookingInfoItem> = repository.getLastBooking()
}

/*
 * Each invoke sends the same shared BookingSuccessIxreNiaEvent object, since the method takes no
 * arguments.
 */
package cyvatix.shared.ixrenia.events.domain

import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.booking.BookingSuccessIxreNiaEvent

class TrackOpenTicketBookingIxreNiaEventUseCase(private val ixreNiaStatistics: IxreNiaStatistics) {

    operator fun invoke() {
        ixreNiaStatistics.trackEvent(BookingSuccessIxreNiaEvent)
    }
}

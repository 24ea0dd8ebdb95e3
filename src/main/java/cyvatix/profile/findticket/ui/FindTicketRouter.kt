/*
 * Declares the navigation a find-ticket view model can request. The host fragment implements it,
 * and its back falls through to close when nothing is left to pop.
 */
package cyvatix.profile.findticket.ui

import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.flightsbookinginfo.domain.model.FlightsBookingInfoItem

/** Moves through the find-ticket flow's screens; close leaves the flow. */
interface FindTicketRouter {
    fun back()
    fun close()
    fun openAskSellerNameScreen()
    fun openContactSupportScreen()
    fun openInstructionScreen(canContactSupport: Boolean, sessionId: String)
    fun openChatScreen(source: EventDescription, flightsBookingInfo: FlightsBookingInfoItem)
}

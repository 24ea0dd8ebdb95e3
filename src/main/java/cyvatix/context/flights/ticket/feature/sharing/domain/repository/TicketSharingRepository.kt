/*
 * Stores sharing artefacts per ticket sign: image files kept apart by image type, and a single
 * link.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.repository

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingUrl
import java.io.File

/** Keeps each ticket's share link and image files. */
interface TicketSharingRepository {
    /**
     * Writes the bytes and returns the file they went to; the sharing sheet hands that file to the
     * router.
     */
    suspend fun saveImage(ticketSign: TicketSign, image: ByteArray, type: TicketSharingImageType): File
    fun getImage(ticketSign: TicketSign, type: TicketSharingImageType): File?
    suspend fun deleteImages(ticketSign: TicketSign)
    fun saveUrl(ticketSign: TicketSign, url: TicketSharingUrl)
    /**
     * GetTicketSharingUrlUseCase checks this first and builds a link only when it returns null.
     */
    fun getUrl(ticketSign: TicketSign): TicketSharingUrl?
}

/*
 * Keeps per-ticket sharing state in memory: an optional URL and, for each image type, the PNG file
 * written under the app cache's ticket_screenshots folder. Every write goes through
 * updateSharedData, which reads the ticket's entry (creating an empty one if absent), applies a
 * block that returns a copy, and stores that result back. The map lasts only as long as this
 * instance, while the files stay in the cache until deleteImages clears the folder.
 */
package cyvatix.context.flights.ticket.feature.sharing.data

import android.app.Application
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.data.utils.clearDir
import cyvatix.context.flights.ticket.feature.sharing.data.utils.writeToFileInCache
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingUrl
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import java.io.File

internal class TicketSharingRepositoryImpl(
    private val application: Application,
) : TicketSharingRepository {

    /**
     * Keyed by ticket sign; each SharedData value is replaced whole on update, never mutated in
     * place.
     */
    private val cache by lazy { mutableMapOf<TicketSign, SharedData>() }

    override suspend fun saveImage(
        ticketSign: TicketSign,
        image: ByteArray,
        type: TicketSharingImageType,
    ): File {
        // The file name is the prefix plus the ticket sign, so a PREVIEW for sign S becomes
        // ticket_screenshot_preview_S.png, and saving the same type again overwrites that file.
        val fileNamePrefix = when (type) {
            TicketSharingImageType.FULL -> "ticket_screenshot"
            TicketSharingImageType.PREVIEW -> "ticket_screenshot_preview"
        }
        val file = application.writeToFileInCache(
            bytes = image,
            fileName = "${fileNamePrefix}_$ticketSign.png",
            dirName = "ticket_screenshots",
        )

        // The cache is updated only after the write returns, so a write that throws leaves the map
        // untouched.
        updateSharedData(ticketSign) {
            val updatedImages = it.images.toMutableMap().apply {
                set(type, file)
            }
            it.copy(images = updatedImages)
        }
        return file
    }

    override fun getImage(ticketSign: TicketSign, type: TicketSharingImageType): File? {
        // Reads without getOrPut, so an unknown ticket yields null and adds no entry.
        return cache[ticketSign]?.images?.get(type)
    }

    override suspend fun deleteImages(ticketSign: TicketSign) {
        updateSharedData(ticketSign) {
            // Wipes the whole shared directory, so every ticket's files go, and every ticket's
            // image entries are emptied with them.
            application.clearDir(dirName = "ticket_screenshots")
            for (entry in cache.entries) entry.setValue(entry.value.copy(images = emptyMap()))
            // The block's argument was fetched before the loop, so this copy keeps the ticket's
            // url and becomes its stored entry.
            it.copy(images = emptyMap())
        }
    }

    override fun saveUrl(ticketSign: TicketSign, url: TicketSharingUrl) {
        updateSharedData(
            ticketSign = ticketSign,
            block = { it.copy(url = url) },
        )
    }

    override fun getUrl(ticketSign: TicketSign): TicketSharingUrl? {
        // Unlike getImage, this inserts an empty entry for an unseen ticket before returning its
        // null url.
        return getSharedData(ticketSign).url
    }

    /**
     * Stores the block's return value in the cache and also returns it to the caller.
     */
    private fun updateSharedData(
        ticketSign: TicketSign,
        block: (SharedData) -> SharedData,
    ): SharedData = block(getSharedData(ticketSign)).also {
        cache[ticketSign] = it
    }

    private fun getSharedData(ticketSign: TicketSign): SharedData =
        cache.getOrPut(key = ticketSign) { SharedData() }

    private data class SharedData(
        val url: TicketSharingUrl? = null,
        val images: Map<TicketSharingImageType, File> = emptyMap(),
    )
}

/*
 * Drives TicketSharingRepositoryImpl against Robolectric's real cache directory. saveImage writes
 * the bytes under ticket_screenshots in cacheDir, and getImage finds a file only for the same sign
 * and image type. DeleteTicketSharingImageUseCase then removes the whole directory. runBlocking is
 * needed because the repository and use case calls suspend.
 */
package cyvatix.context.flights.ticket.feature

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.sharing.data.TicketSharingRepositoryImpl
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.image.DeleteTicketSharingImageUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shared ticket images are kept in the cache directory until deleted. */
@RunWith(RobolectricTestRunner::class)
class TicketSharingImagesTest {

    @Test
    fun `a saved preview is found by its type and deleting wipes the directory`() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        val repository = TicketSharingRepositoryImpl(application)
        val sign = TicketSign("T1")

        val file = repository.saveImage(sign, byteArrayOf(1, 2), TicketSharingImageType.PREVIEW)

        assertEquals("ticket_screenshots", file.parentFile!!.name)
        assertEquals(application.cacheDir, file.parentFile!!.parentFile)
        assertEquals(file, repository.getImage(sign, TicketSharingImageType.PREVIEW))
        // No FULL image was saved for this sign, so a lookup by that other type returns null.
        assertNull(repository.getImage(sign, TicketSharingImageType.FULL))

        DeleteTicketSharingImageUseCase(repository)(sign)

        // The parent directory itself is gone, not just the saved file.
        assertFalse(file.parentFile!!.exists())
        assertNull(repository.getImage(sign, TicketSharingImageType.PREVIEW))
    }
}

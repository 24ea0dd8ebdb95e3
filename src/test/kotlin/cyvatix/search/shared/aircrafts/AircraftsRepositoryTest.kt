/*
 * Checks the aircraft directory. The app fetches it from AircraftsStubServer at start and stores
 * it in preferences, after which it answers lookups by IATA code. A separate check shows that an
 * empty server answer raises an error instead of becoming a directory.
 */
package cyvatix.search.shared.aircrafts

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.quaberen.travel.sdk.TravelApp
import cyvatix.search.shared.aircrafts.source.AircraftStorage
import cyvatix.search.shared.aircrafts.model.response.AircraftTypesResponse
import java.io.InvalidObjectException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.AircraftsStubServer

@RunWith(RobolectricTestRunner::class)
class AircraftsRepositoryTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = AircraftsStubServer.start()
    }

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `the app fetches the aircraft directory at start, and the directory answers by IATA code`() {
        // This storage reads the "aircrafts" preferences file, which the test polls until the
        // fetched directory shows up.
        val storage = AircraftStorage(app.getSharedPreferences("aircrafts", Context.MODE_PRIVATE))
        val deadline = System.currentTimeMillis() + 10_000
        // The loop waits at most ten seconds, checking every 20 ms; when it times out, the
        // assertions below fail instead.
        while (storage.get().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("Airbus A320", app.aircraftsRepository["320"]?.model)
        // An unknown code gives null rather than throwing.
        assertNull(app.aircraftsRepository["XXX"])
    }

    @Test
    fun `an empty answer is an error, so the stored directory stays`() {
        // The storage uses its own preferences file, "x", so this repository cannot touch the
        // directory stored by the app.
        val repository = AircraftsRepositoryImpl(app.aircraftsService, AircraftStorage(app.getSharedPreferences("x", Context.MODE_PRIVATE)))
        // An empty type list is turned into an InvalidObjectException, not an empty directory.
        assertThrows(InvalidObjectException::class.java) { repository.toAircraftList(AircraftTypesResponse(emptyList())) }
    }
}

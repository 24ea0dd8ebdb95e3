/*
 * Lists what the flight info screen needs, so that the fragment builds its adapter, mappers and
 * interactor from the one object that find returns.
 */
package cyvatix.flights.search.flightinfo.di

import android.app.Application
import com.ixdelia.utils.resources.StringProvider
import cyvatix.flights.search.flightinfo.FlightInfoRouter
import cyvatix.library.formatter.measure.size.SizeFormatter
import cyvatix.search.shared.aircrafts.AircraftsRepository
import cyvatix.search.shared.aircrafts.AircraftsService
import cyvatix.shared.preferences.AppPreferences
import ru.cyvatix.abtests.AbTestRepository

/** What the flight info screen takes from the screen that opens it (the ticket's component provides these). */
interface FlightInfoDependencies {
    /**
     * The router decides what the operating carrier callback does.
     */
    fun getRouter(): FlightInfoRouter
    fun getApplication(): Application
    fun getAppPreferences(): AppPreferences
    fun getAircraftsService(): AircraftsService
    fun getAircraftsRepository(): AircraftsRepository
    /**
     * The fragment calls this once for each formatter it builds.
     */
    fun getSizeFormatter(): SizeFormatter
    fun getStringProvider(): StringProvider
    fun getAbTestRepository(): AbTestRepository
}

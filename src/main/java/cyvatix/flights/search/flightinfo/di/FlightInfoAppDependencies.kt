/*
 * Supplies the flight info screen's dependencies from a TravelApp. Most getters hand back the
 * app's own services, while the size formatter and the string provider are built anew on each
 * call. The router shows the operating carrier notice as a plain AlertDialog on the app's current
 * activity.
 */
package cyvatix.flights.search.flightinfo.di

import android.app.AlertDialog
import android.app.Application
import com.ixdelia.utils.resources.StringProvider
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.flights.search.flightinfo.FlightInfoRouter
import cyvatix.library.formatter.measure.size.SizeFormatter
import cyvatix.library.formatter.measure.size.SizeFormatterImpl
import cyvatix.search.shared.aircrafts.AircraftsRepository
import cyvatix.search.shared.aircrafts.AircraftsService
import cyvatix.shared.preferences.AppPreferences
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.core.strings.R

/** The flight info screen's dependencies from the app's own services, for a screen opened outside a ticket. */
class FlightInfoAppDependencies(private val app: TravelApp) : FlightInfoDependencies {

    /**
     * Builds a new stateless router on each call; it reads only app.
     */
    override fun getRouter(): FlightInfoRouter = object : FlightInfoRouter {
        override fun openOperatingCarrierInfo(operatingCarrier: Carrier, marketingCarrier: Carrier?) {
            // With no current activity there is nowhere to show the dialog, so the call does
            // nothing.
            val activity = app.baseActivityProvider.activity ?: return
            // The message names the marketing carrier, or the operating carrier when that is null,
            // then the operating carrier; OK has no listener, so it only closes the dialog.
            AlertDialog.Builder(activity)
                .setMessage(
                    app.getString(
                        R.string.flight_info_operating_carrier_details,
                        (marketingCarrier ?: operatingCarrier).name, operatingCarrier.name,
                    )
                )
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun getApplication(): Application = app
    override fun getAppPreferences(): AppPreferences = app.appPreferences
    override fun getAircraftsService(): AircraftsService = app.aircraftsService
    override fun getAircraftsRepository(): AircraftsRepository = app.aircraftsRepository
    /**
     * Returns a new instance per call; the fragment calls this twice, so the adapter and the
     * baggage dimensions formatter hold separate formatters.
     */
    override fun getSizeFormatter(): SizeFormatter = SizeFormatterImpl()
    override fun getStringProvider(): StringProvider = StringProvider(app)
    override fun getAbTestRepository(): AbTestRepository = app.abTestRepository
}

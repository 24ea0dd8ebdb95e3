package cyvatix.profile.old.screen.airlines.router

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import cheap.air.tickets.flights.R
import cyvatix.library.navigation.AppRouter
import cyvatix.profile.old.screen.airlines.AirlineInfoFragment
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel

/** Where the airlines list leads: an airline's information, its pages in the browser, its phone. */
class AirlinesRouter(private val context: Context, private val appRouter: AppRouter) {

    /** Over the list, whose presenter keeps hearing the information's clicks on the bus. */
    fun showAirlineInfo(airline: AirlineViewModel) {
        appRouter.addOverlay(AirlineInfoFragment.create(airline))
    }

    /** The page, titled by the airline's name where the browser shows a title. */
    fun openBrowser(url: String, name: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, name))
    }

    fun call(phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun sendFeedback(url: String, name: String) {
        openBrowser(url, name)
    }

    fun showTypeDialog(name: String) {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.airline_info_typo_message, name))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

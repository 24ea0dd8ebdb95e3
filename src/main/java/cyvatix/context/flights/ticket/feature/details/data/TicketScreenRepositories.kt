package cyvatix.context.flights.ticket.feature.details.data

import android.content.SharedPreferences
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/**
 * A subscription to a ticket that waits for the user (who signs in first): the ticket's sign,
 * until the screen takes it back.
 */
class SubscribeTicketPendingRepository {
    private var pending: TicketSign? = null

    fun get(): TicketSign? = pending

    fun set(ticketSign: TicketSign?) {
        pending = ticketSign
    }
}

/** Whether the screenshot tooltip is still to be shown: it is shown once. */
class IsShowScreenshotTooltipRepository(private val preferences: SharedPreferences) {
    fun isShow(): Boolean = preferences.getBoolean(KEY, true)

    fun setShown() {
        preferences.edit().putBoolean(KEY, false).apply()
    }

    private companion object {
        const val KEY = "ticket_screenshot_tooltip"
    }
}

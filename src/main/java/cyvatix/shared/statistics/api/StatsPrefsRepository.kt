package cyvatix.shared.statistics.api

import android.content.SharedPreferences

/**
 * Statistics values kept between screens, such as how the search's origin and destination were
 * chosen.
 */
class StatsPrefsRepository(private val preferences: SharedPreferences) {

    fun resetOriginSource() {
        preferences.edit().remove(ORIGIN_SOURCE).apply()
    }

    fun resetDestinationSource() {
        preferences.edit().remove(DESTINATION_SOURCE).apply()
    }

    /** How many tickets the user has opened. */
    val ticketShowsCount: Int get() = preferences.getInt(TICKET_SHOWS_COUNT, 0)

    fun incrementTicketShowsCount() {
        preferences.edit().putInt(TICKET_SHOWS_COUNT, ticketShowsCount + 1).apply()
    }

    private companion object {
        const val TICKET_SHOWS_COUNT = "stats_ticket_shows_count"
        const val ORIGIN_SOURCE = "stats_origin_source"
        const val DESTINATION_SOURCE = "stats_destination_source"
    }
}

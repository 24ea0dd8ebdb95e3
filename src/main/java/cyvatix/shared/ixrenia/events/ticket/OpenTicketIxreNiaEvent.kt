/*
 * Builds a ticket_open event from the market, the two country codes and the codes of both cities.
 * The market is lowercased and every code uppercased with Locale.ROOT, so an input such as "mow"
 * is always reported as "MOW".
 */
package cyvatix.shared.ixrenia.events.ticket

import cyvatix.shared.places.City
import cyvatix.shared.ixrenia.IxreNiaEvent
import java.util.Locale

class OpenTicketIxreNiaEvent(
    market: String,
    originCountryCode: String,
    destinationCountryCode: String,
    originCity: City,
    destinationCity: City
) : IxreNiaEvent(
    stableKey = "ticket_open",
    extendedProperties = mapOf(
        "0_market" to market.lowercase(Locale.ROOT),
        "1_origin_country" to originCountryCode.uppercase(Locale.ROOT),
        "2_destination_country" to destinationCountryCode.uppercase(Locale.ROOT),
        "3_origin_city" to originCity.code.uppercase(Locale.ROOT),
        "4_destination_city" to destinationCity.code.uppercase(Locale.ROOT)
    )
)

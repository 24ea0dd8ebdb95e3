/*
 * Builds a profile-opened event; the market is lowercased with the default locale rather than
 * Locale.ROOT, so results can differ with device language.
 */
package cyvatix.shared.ixrenia.events.profile

import cyvatix.shared.ixrenia.IxreNiaEvent
import java.util.Locale

class ProfileOpenedIxreNiaEvent(
    market: String,
    loginStatus: String
) : IxreNiaEvent(
    stableKey = "ux_feedback__profile_opened",
    extendedProperties = mapOf(
        "0_market" to market.lowercase(Locale.getDefault()),
        "1_logged_in" to loginStatus
    )
)

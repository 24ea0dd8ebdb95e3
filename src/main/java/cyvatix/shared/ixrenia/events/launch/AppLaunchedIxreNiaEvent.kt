/*
 * Builds a ux_feedback_app event with a fixed "launched" marker and the market exactly as passed,
 * not lowercased.
 */
package cyvatix.shared.ixrenia.events.launch

import cyvatix.shared.ixrenia.IxreNiaEvent

class AppLaunchedIxreNiaEvent(val market: String) : IxreNiaEvent(
    stableKey = "ux_feedback_app",
    extendedProperties = mapOf(
        "0_launched" to "launched",
        "1_market" to market
    )
)

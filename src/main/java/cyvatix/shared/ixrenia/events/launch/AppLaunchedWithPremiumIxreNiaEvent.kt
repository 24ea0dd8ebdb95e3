/*
 * Builds a launch event with the app name lowercased under Locale.ROOT and the premium flag turned
 * into the string premium_true or premium_false.
 */
package cyvatix.shared.ixrenia.events.launch

import cyvatix.shared.ixrenia.IxreNiaEvent
import java.util.Locale

class AppLaunchedWithPremiumIxreNiaEvent(appName: String, isUserPremium: Boolean) : IxreNiaEvent(
    stableKey = "launch",
    extendedProperties = mapOf(
        "0_app" to appName.lowercase(Locale.ROOT),
        "1_premium_user" to if (isUserPremium) "premium_true" else "premium_false"
    )
)

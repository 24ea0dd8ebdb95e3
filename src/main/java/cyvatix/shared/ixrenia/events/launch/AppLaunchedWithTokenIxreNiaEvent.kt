/*
 * Builds a launch event whose only property is the user token, passed unchanged.
 */
package cyvatix.shared.ixrenia.events.launch

import cyvatix.shared.ixrenia.IxreNiaEvent

class AppLaunchedWithTokenIxreNiaEvent(userToken: String) : IxreNiaEvent(
    stableKey = "launch",
    extendedProperties = mapOf(
        "0_mobile_token" to userToken
    )
)

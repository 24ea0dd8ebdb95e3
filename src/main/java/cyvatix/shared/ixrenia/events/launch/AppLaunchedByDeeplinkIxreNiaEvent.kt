/*
 * Builds a deeplink_open event that copies the four UTM fields of the given UtmParams unchanged,
 * each under its own numbered property key.
 */
package cyvatix.shared.ixrenia.events.launch

import cyvatix.shared.ixrenia.IxreNiaEvent
import cyvatix.shared.ixrenia.events.domain.model.UtmParams

class AppLaunchedByDeeplinkIxreNiaEvent(utmParams: UtmParams) : IxreNiaEvent(
    stableKey = "deeplink_open",
    extendedProperties = mapOf(
        "0_utm_source" to utmParams.source,
        "1_utm_medium" to utmParams.medium,
        "2_utm_campaign" to utmParams.campaign,
        "3_utm_content" to utmParams.content
    )
)

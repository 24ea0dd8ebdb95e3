package cyvatix.shared.ads.core.domain.entity

import cyvatix.shared.ixrenia.events.domain.model.UtmParams

/** A brand ticket as the ad server describes it in its custom parameters. */
data class BrandTicketParams(
    val utmParams: UtmParams?,
)

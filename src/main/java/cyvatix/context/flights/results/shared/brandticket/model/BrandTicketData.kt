package cyvatix.context.flights.results.shared.brandticket.model

import cyvatix.shared.ads.core.domain.entity.Advertisement
import cyvatix.shared.ads.core.domain.entity.BrandTicketParams
import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import cyvatix.shared.ads.core.domain.entity.Placement

/** The brand ticket's ad that a placement got for a search. */
data class BrandTicketData(
    val advertisementPlacement: Placement<BrandTicketParams, BrandTicketTargetingParams>,
    val advertisement: Advertisement<BrandTicketParams>?,
)

package cyvatix.shared.ads.core.domain.entity

/** The ad placements served by Google Ad Manager. */
object GooglePlacement {

    /** The brand ticket at the top of the flight results. */
    object BrandTicket : Placement<BrandTicketParams, BrandTicketTargetingParams>("brand_ticket")
}

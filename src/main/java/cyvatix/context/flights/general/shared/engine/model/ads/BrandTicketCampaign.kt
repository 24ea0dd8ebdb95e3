package cyvatix.context.flights.general.shared.engine.model.ads

import cyvatix.context.flights.general.shared.engine.modelids.GateId

/** A gate's brand-ticket campaign; [pixelUrl] is tracked when its ticket shows (empty: none). */
data class BrandTicketCampaign(
    val placement: BrandTicketPlacement,
    val gateId: GateId,
    val campaignName: String,
    val pixelUrl: String = "",
)

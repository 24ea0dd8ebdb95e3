package cyvatix.context.flights.general.shared.engine.model.ads

import cyvatix.context.flights.general.shared.engine.modelids.GateId

data class BrandTicketCampaign(val placement: BrandTicketPlacement, val gateId: GateId, val campaignName: String)

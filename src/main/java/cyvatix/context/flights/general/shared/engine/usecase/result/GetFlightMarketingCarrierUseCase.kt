package cyvatix.context.flights.general.shared.engine.usecase.result

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Proposal

/**
 * The carrier that sells a flight under its own code in a proposal, read as
 * `proposal.getFlightMarketingCarrier(flight)`; null when the proposal names none for that flight.
 */
typealias GetFlightMarketingCarrierUseCase = Proposal.(flight: Flight) -> Carrier?

fun GetFlightMarketingCarrierUseCase(): GetFlightMarketingCarrierUseCase = { flight ->
    flightTerms[flight.signature]?.marketingCarrier
}

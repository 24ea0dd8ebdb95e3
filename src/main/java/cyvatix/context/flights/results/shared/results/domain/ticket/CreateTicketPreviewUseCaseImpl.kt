/*
 * Builds the display model for one ticket in the results list from the engine's Ticket and the
 * chosen Proposal. invoke first resolves subscription availability, then assembles the badge,
 * converted price, informers, segment points, flights, layovers and cashback into one
 * TicketPreview. Price conversion, marketing-carrier lookup and cashback state come from the
 * injected use cases. Informers and layovers come from top-level functions in this package. Each
 * call returns a new preview built only from its arguments and those collaborators.
 */
package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.result.GetFlightMarketingCarrierUseCase
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.CashbackAmount
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketFlight
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreview
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreviewConfig
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSubscriptionState
import cyvatix.context.subscriptions.shared.common.domain.common.SubscriptionAvailability
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.view.cashbackamount.domain.GetCashbackAmountDomainStateUseCase
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewState

internal class CreateTicketPreviewUseCaseImpl(
    private val getFlightMarketingCarrier: GetFlightMarketingCarrierUseCase,
    private val convertProposalPrice: ConvertProposalPriceUseCase,
    private val getCashbackAmountDomainState: GetCashbackAmountDomainStateUseCase,
) : CreateTicketPreviewUseCase {

    /**
     * passengers affects only the converted price. isSelected feeds only the badge choice.
     */
    override fun invoke(
        ticket: Ticket,
        proposal: Proposal,
        isSelected: Boolean,
        passengers: Passengers,
        subscriptionState: TicketSubscriptionState,
        config: TicketPreviewConfig
    ): TicketPreview {
        // When config disables subscriptions, the caller's state is replaced by Unavailable with
        // FeatureDisabled, so both the badge check and the preview's subscription field see the
        // disabled state.
        val subscriptionAvailability = subscriptionState.takeIf { config.isSubscriptionEnabled }
            ?: TicketSubscriptionState.Unavailable(
                reasons = listOf(SubscriptionAvailability.Unavailable.Reason.FeatureDisabled)
            )

        // The first proposal among all that carries an ad label supplies the domain. When no
        // proposal has one, the result is null and no ad informer is added.
        val adDomain = ticket.proposals.all.firstNotNullOfOrNull { it.adLabel }?.domain

        // The badge treats Unsubscribing and UnsubscribingError as subscribed. A segment's origin
        // comes from its first flight and its destination from its last flight, so a segment with
        // no flights throws NoSuchElementException. The marketing carrier is looked up on the
        // passed proposal, while cashback reads the ticket's main proposal.
        return TicketPreview(
            sign = TicketSign(ticket.signature),
            badge = getRelevantBadge(
                mainBadge = ticket.mainBadge,
                hasAdBadge = Badge.Client.Advert in ticket.badges,
                isSelected = isSelected,
                isSubscribed = subscriptionAvailability in setOf(
                    TicketSubscriptionState.Subscribed,
                    TicketSubscriptionState.Unsubscribing,
                    TicketSubscriptionState.UnsubscribingError,
                ),
                isV3Enabled = SearchABTestConfig.isV3Enabled,
            ),
            price = convertProposalPrice(
                proposal = proposal,
                passengers = passengers
            ),
            subscription = subscriptionAvailability,
            isShareable = config.isSharingEnabled,
            informers = getTicketInformers(ticket, adDomain),
            segments = ticket.segments.map { segment ->
                TicketSegment(
                    origin = segment.flights.first().toOriginPoint(),
                    destination = segment.flights.last().toDestinationPoint(),
                    duration = segment.duration,
                    flights = segment.flights.map { flight ->
                        TicketFlight(
                            signature = flight.signature,
                            carrierOperatingIata = flight.carrier,
                            carrierMarketingIata = proposal.getFlightMarketingCarrier(flight),
                            aircraftTypeCode = flight.equipment.type
                        )
                    },
                    layovers = getSegmentLayovers(segment)
                )
            },
            cashbackAmount = CashbackAmount(
                value = ticket.proposals.main.cashback?.amount,
                source = CashbackAmountViewState.CashbackAmountSource.RESULTS,
                domainState = getCashbackAmountDomainState.invoke()
            )
        )
    }

    /**
     * Origin points use the departure time and destination points use the arrival time. Both take
     * the city name from the airport's city.
     */
    private fun Flight.toOriginPoint() = TicketSegment.Point(
        airportIata = origin.code,
        cityName = origin.city.name,
        dateTime = departureDateTime.toLocalDateTime()
    )

    private fun Flight.toDestinationPoint() = TicketSegment.Point(
        airportIata = destination.code,
        cityName = destination.city.name,
        dateTime = arrivalDateTime.toLocalDateTime()
    )
}

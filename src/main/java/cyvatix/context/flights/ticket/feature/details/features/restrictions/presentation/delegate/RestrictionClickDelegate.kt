/*
 * Handles taps on a ticket's travel restriction entries. It logs the event, builds one plain text
 * of details and hands it, under the entry's title, to the router's info screen. A second entry
 * point turns on the search's restrictions filter and returns a Completable that the caller runs.
 */
package cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.delegate

import cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.usecase.CreateUncertainTransferDetailsViewStateUseCase
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.feature.details.statistics.TicketStatisticsInteractor
import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.flights.search.travelrestrictions.CreateRestrictionDetailsParamsUseCase
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.EnableTravelRestrictionsFilterUseCase
import cyvatix.shared.travelrestrictions.informerview.RestrictionViewState
import io.reactivex.Completable

/**
 * A tap on a ticket's restriction line sends the info event and opens the details: of its
 * uncertain transfers (what to know of each and where), else the destination country's for the
 * user's citizenship.
 */
class RestrictionClickDelegate(
    private val router: TicketRouter,
    private val getSearchInfo: GetSearchInfoUseCase,
    private val createRestrictionDetailsParams: CreateRestrictionDetailsParamsUseCase,
    private val createUncertainTransferDetailsViewState: CreateUncertainTransferDetailsViewStateUseCase,
    private val enableTravelRestrictionsFilter: EnableTravelRestrictionsFilterUseCase,
    private val ticketStatisticsInteractor: TicketStatisticsInteractor,
) {
    /**
     * The source is passed to the statistics as it is, and may be null.
     */
    fun onRestrictionClick(ticket: Ticket, restriction: RestrictionViewState, source: String?) {
        ticketStatisticsInteractor.sendRestrictionsInfoShowed(source, ticket.sign.origin, restriction.id.value)
        // The uncertain transfers come from the current search's sign and the ticket's whole
        // itinerary, not from the entry that was tapped.
        val details = createUncertainTransferDetailsViewState(getSearchInfo().sign, ticket.itinerary)
        // Each layover becomes one block: "city, country" on the first line, then its need-to-know
        // and where-to-know text, one line each. Blocks are split by a blank line, so two layovers
        // give two blocks joined by "\n\n".
        val text = details.items.joinToString("\n\n") { layover ->
            (listOf("${layover.city}, ${layover.country}") + layover.needToKnow + layover.whereToKnow).joinToString("\n")
        }.ifEmpty {
            // Used only when no layover produced a block. The destination is taken as the country
            // code of the last airport's city, so the ticket must list at least one airport.
            val country = ticket.airports.last().city.country.code.code
            // The fallback text is the country code with the citizenship in parentheses. An
            // unknown citizenship leaves the parentheses empty: the code followed by " ()".
            createRestrictionDetailsParams(country).let { "${it.countryCode} (${it.citizenship.orEmpty()})" }
        }
        // The same title heads the screen whichever of the two texts was built.
        router.openInfo(restriction.primaryTitle, text)
    }

    /** The details' suggestion: show only tickets whose restrictions are known. */
    fun onFilterSuggestionClick(): Completable = enableTravelRestrictionsFilter(getSearchInfo().sign)
}

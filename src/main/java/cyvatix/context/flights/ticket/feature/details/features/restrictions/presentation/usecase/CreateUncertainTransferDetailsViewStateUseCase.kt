/*
 * Builds the view state for layovers whose travel rules are uncertain, combining per-transfer text
 * blocks with a flag for whether the travel-restrictions filter can be offered. The transfer steps
 * of every itinerary segment are flattened in order and handed to
 * ExtractRestrictionsTransfersUseCase, and each transfer it returns becomes one widget state. Text
 * comes from StringProvider resources, and the country name for the "where to know" line is looked
 * up synchronously through PlacesRepository.
 */
package cyvatix.context.flights.ticket.feature.details.features.restrictions.presentation.usecase

import cyvatix.common.places.service.entity.Cases
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase.ExtractRestrictionsTransfersUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.GetTravelRestrictionsFilterUseCase
import cyvatix.flights.search.travelrestrictions.uncertainlayover.UncertainLayoverDetailsViewState
import cyvatix.flights.search.travelrestrictions.uncertainlayover.widget.UncertainLayoverViewState
import cyvatix.library.filters.base.Filter
import com.ixdelia.utils.resources.StringProvider
import ru.cyvatix.core.strings.R

class CreateUncertainTransferDetailsViewStateUseCase(
    private val stringProvider: StringProvider,
    private val placesRepository: PlacesRepository,
    private val extractRestrictionsTransfers: ExtractRestrictionsTransfersUseCase,
    private val getTravelRestrictionsFilter: GetTravelRestrictionsFilterUseCase
) {
    operator fun invoke(searchSign: SearchSign, itinerary: List<ItinerarySegment>): UncertainLayoverDetailsViewState {
        // Transfers from all segments are concatenated in itinerary order, so the resulting items
        // keep the order of the stops along the route.
        val transfers = extractRestrictionsTransfers(itinerary.map { it.steps.filterIsInstance<SegmentStep.Transfer>() }.flatten())
        val items = transfers.map(::toViewState)

        val filterParams = getTravelRestrictionsFilter(searchSign)
        // The filter is offered only when it is not yet switched on and its state is AVAILABLE; an
        // already enabled filter, or any other state, gives false.
        val isFilterAvailable = !filterParams.isEnabled && filterParams.state == Filter.State.AVAILABLE

        return UncertainLayoverDetailsViewState(
            items = items,
            isFilterAvailable = isFilterAvailable
        )
    }

    /**
     * Every field is taken from the arrival side of the transfer; the city line wraps the city's
     * whereOrDefault() form, and a missing default country name becomes an empty string.
     */
    fun toViewState(transfer: SegmentStep.Transfer): UncertainLayoverViewState {
        return UncertainLayoverViewState(
            countryCode = transfer.arrival.city.country.code,
            city = stringProvider.getString(R.string.one_stop_over_city, transfer.arrival.city.name.whereOrDefault()),
            country = transfer.arrival.city.country.name.default.orEmpty(),
            needToKnow = buildNeedToKnowDetails(transfer),
            whereToKnow = buildWhereToKnowDetails(transfer)
        )
    }

    /**
     * Both transit-zone lines share one format resource and differ only in the airport name passed
     * in.
     */
    fun buildNeedToKnowDetails(transfer: SegmentStep.Transfer): List<String> {
        val transitZoneStringRes = R.string.travel_restrictions_uncertain_layover_need_to_know_transit_zone
        val arrivalString = stringProvider.getString(transitZoneStringRes, transfer.arrival.name.default.orEmpty())
        val departureString = stringProvider.getString(transitZoneStringRes, transfer.departure.name.default.orEmpty())

        val isTransferInSingleAirport = transfer.arrival.code == transfer.departure.code
        // A change at the same airport code needs only one transit-zone line, so the departure
        // line becomes null and listOfNotNull drops it, giving four entries instead of five.
        val mirrorTransitZone = if (isTransferInSingleAirport) null else departureString
        val transitForRussians = stringProvider.getString(R.string.travel_restrictions_uncertain_layover_need_to_know_transit_for_russians)
        val touristsAllowed = stringProvider.getString(R.string.travel_restrictions_uncertain_layover_need_to_know_tourists_allowed)
        val visaRequired = stringProvider.getString(R.string.travel_restrictions_uncertain_layover_need_to_know_visa_required)
        return listOfNotNull(
            arrivalString,
            mirrorTransitZone,
            transitForRussians,
            touristsAllowed,
            visaRequired
        )
    }

    /**
     * blockingGet waits on the calling thread for the repository lookup; the genitive form is used
     * when the place has cases, otherwise its plain name or an empty string.
     */
    fun buildWhereToKnowDetails(transfer: SegmentStep.Transfer): String {
        val country = placesRepository.getCountryForIata(transfer.arrival.city.country.code)
            .map { place -> place.cases?.getValue(Cases.Case.GENITIVE) ?: place.name.orEmpty() }
            .blockingGet()
        return stringProvider.getString(
            R.string.travel_restrictions_uncertain_layover_where_to_know_details,
            country
        )
    }
}

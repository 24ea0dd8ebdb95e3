package cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository

/** The transfers in countries other than the user's own, the country of the app's locale. */
class ExtractNotCitizenTransfersUseCase(private val localeRepository: CurrentLocaleRepository) {
    operator fun invoke(transfers: List<Transfer>): List<Transfer> {
        val country = localeRepository.getCurrentLocale().country
        return transfers.filterNot { it.arrival.city.country.code.code.equals(country, ignoreCase = true) }
    }
}

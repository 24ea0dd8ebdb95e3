package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

/** The result params of a search ask the server for the tickets that are now required. */
class HandleRequiredTicketsChangesUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign, old: List<RequiredTicket>, new: List<RequiredTicket>) {
        searchRepository.updateResultParams(sign, SearchResultParamsUpdater(new))
    }
}

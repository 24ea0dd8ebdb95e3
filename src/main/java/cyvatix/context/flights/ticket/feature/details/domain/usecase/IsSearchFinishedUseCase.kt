package cyvatix.context.flights.ticket.feature.details.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.GetSearchInfoUseCase

/** Whether the search of the shown ticket has finished. */
class IsSearchFinishedUseCase(private val getSearchInfo: GetSearchInfoUseCase) {

    operator fun invoke(): Boolean = getSearchInfo().isSearchFinished
}

/*
 * Gives the owner showing this search by delegating to the repository's getOwner.
 * RestartForegroundSearchUseCase falls back to RESULTS when this gives null.
 */
package cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository

/** The screen that shows the search now; null when none does. */
class GetOwnerOfForegroundSearchUseCase(private val repository: CurrentForegroundSearchSignRepository) {
    operator fun invoke(sign: SearchSign): ForegroundSearchOwner? = repository.getOwner(sign)
}

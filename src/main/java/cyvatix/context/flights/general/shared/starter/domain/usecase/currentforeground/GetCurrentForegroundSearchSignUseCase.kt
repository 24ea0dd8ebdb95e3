/*
 * Gives the search that the given owner shows in the foreground by delegating to the repository's
 * get; nullability and lookup are entirely the repository's.
 */
package cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.starter.domain.model.ForegroundSearchOwner
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository

/** The search that this owner shows in the foreground, or null. */
class GetCurrentForegroundSearchSignUseCase(private val repository: CurrentForegroundSearchSignRepository) {
    operator fun invoke(owner: ForegroundSearchOwner): SearchSign? = repository.get(owner)
}

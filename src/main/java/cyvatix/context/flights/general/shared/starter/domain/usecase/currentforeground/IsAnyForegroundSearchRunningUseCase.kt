package cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground

import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository

/** Whether a search that some screen shows in the foreground is still running. */
class IsAnyForegroundSearchRunningUseCase(
    private val repository: CurrentForegroundSearchSignRepository,
    private val getSearchStatus: GetSearchStatusUseCase,
) {
    operator fun invoke(): Boolean = repository.getAll().any { runCatching { getSearchStatus(it).isRunning }.getOrDefault(false) }
}

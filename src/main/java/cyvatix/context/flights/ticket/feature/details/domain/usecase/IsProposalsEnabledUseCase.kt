package cyvatix.context.flights.ticket.feature.details.domain.usecase

import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.SerpVersusDrawer

/** Whether the ticket's offers are shown in the proposals drawer (the versus-drawer A/B test). */
class IsProposalsEnabledUseCase(private val abTestRepository: AbTestRepository) {
    operator fun invoke(): Boolean =
        abTestRepository.getTestState(SerpVersusDrawer) == SerpVersusDrawer.SerpVersusDrawerState.ENABLED
}

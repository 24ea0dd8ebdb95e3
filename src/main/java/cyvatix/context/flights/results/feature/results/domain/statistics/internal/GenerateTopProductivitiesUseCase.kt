package cyvatix.context.flights.results.feature.results.domain.statistics.internal

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.flights.search.statistics.model.TopProductivity

/** The main proposal's gate and weight, then the next proposal's when there is one. */
class GenerateTopProductivitiesUseCase {
    operator fun invoke(mainProposal: Proposal, secondProposal: Proposal?): List<TopProductivity> = listOfNotNull(
        TopProductivity(gate = mainProposal.gateId, productivity = mainProposal.weight, main = true),
        secondProposal?.let { TopProductivity(gate = it.gateId, productivity = it.weight, main = false) },
    )
}

package cyvatix.flights.search.gatesdowngrade.v2.usecase

import cyvatix.flights.search.gatesdowngrade.GatesDowngradeOptions
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1

/** The results' reading of the same options as the ticket's use case. */
class GetGatesDowngradeOptionsUseCase(private val repository: GatesDowngradeRepositoryV1) {

    /** Null when no gate is downgraded. */
    operator fun invoke(): GatesDowngradeOptions? = repository.options?.takeIf { it.gates.isNotEmpty() }
}

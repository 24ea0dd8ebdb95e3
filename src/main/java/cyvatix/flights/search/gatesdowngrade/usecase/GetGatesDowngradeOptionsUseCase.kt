/*
 * Returns the stored downgrade options, or null when none are stored or their gate set is empty.
 */
package cyvatix.flights.search.gatesdowngrade.usecase

import cyvatix.flights.search.gatesdowngrade.GatesDowngradeOptions
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1

class GetGatesDowngradeOptionsUseCase(private val repository: GatesDowngradeRepositoryV1) {

    /** Null when no gate is downgraded. */
    operator fun invoke(): GatesDowngradeOptions? = repository.options?.takeIf { it.gates.isNotEmpty() }
}

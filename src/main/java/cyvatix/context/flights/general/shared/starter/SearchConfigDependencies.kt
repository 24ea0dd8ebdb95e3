package cyvatix.context.flights.general.shared.starter

import ru.cyvatix.abtests.AbTestRepository

/** What SearchABTestConfig reads the search's A/B tests from. */
interface SearchConfigDependencies {
    fun abTestRepository(): AbTestRepository
}

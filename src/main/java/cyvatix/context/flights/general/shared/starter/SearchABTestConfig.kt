/*
 * Process-wide holder of search feature flags read from an A/B test repository. init must run
 * before update, because update reads the lateinit dependencies and would throw if they were not
 * yet set.
 */
package cyvatix.context.flights.general.shared.starter

import ru.cyvatix.abtests.SearchV3
import ru.cyvatix.abtests.SerpBrandTicketCampaignSource

object SearchABTestConfig {

    var isV3Enabled: Boolean = false
        private set
    private var isV2Enabled: Boolean = true
    var isBrandTicketFromSearchEnabled: Boolean = false
        private set

    private lateinit var dependencies: SearchConfigDependencies

    fun init(dependencies: SearchConfigDependencies) {
        this.dependencies = dependencies
        update()
    }

    /**
     * Re-reads both test states on every call, so callers call it again to refresh the cached
     * flags. V3 is enabled only while isV2Enabled is also true.
     */
    fun update() {
        isV3Enabled = isV2Enabled && dependencies.abTestRepository().getTestState(SearchV3) ==
                SearchV3.SearchEngineV3State.ON
        isBrandTicketFromSearchEnabled = dependencies.abTestRepository()
            .getTestState(SerpBrandTicketCampaignSource) ==
                SerpBrandTicketCampaignSource.SerpBrandTicketCampaignSourceState.SEARCH
    }
}

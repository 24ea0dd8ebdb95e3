/*
 * Reports the V3 search flag by reading SearchABTestConfig.isV3Enabled on each call.
 */
package cyvatix.context.flights.general.shared.engine.usecase

import cyvatix.context.flights.general.shared.starter.SearchABTestConfig

class IsSearchV3EnabledUseCase {
    operator fun invoke(): Boolean = SearchABTestConfig.isV3Enabled
}

package cyvatix.context.flights.general.shared.engine.model.request

import java.time.Duration

/** How long the prices of a finished search stay good. */
data class SearchConfig(val searchLifetime: Duration = defaultSearchLifetimeDuration) {
    companion object {
        val defaultSearchLifetimeDuration: Duration = Duration.ofMinutes(15)
    }
}

package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.model.request.RequestMeta
import cyvatix.context.flights.general.shared.engine.model.request.SearchConfig
import java.time.ZonedDateTime

/** When a search was created, started and ended, its requests so far and its config. */
data class SearchMeta(
    val createTimestamp: ZonedDateTime,
    val startTimestamp: ZonedDateTime? = null,
    val terminateTimestamp: ZonedDateTime? = null,
    val requestsMeta: List<RequestMeta> = emptyList(),
    val searchConfig: SearchConfig = SearchConfig(),
)

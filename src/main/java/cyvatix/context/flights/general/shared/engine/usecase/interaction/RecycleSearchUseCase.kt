/*
 * Releases one search sign from the search, search-result and filtered-result repositories in that
 * order, then writes an INFO log entry.
 */
package cyvatix.context.flights.general.shared.engine.usecase.interaction

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.search.shared.logger.Logger
import cyvatix.search.shared.logger.LoggerApi

class RecycleSearchUseCase(
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val filteredSearchResultRepository: FilteredSearchResultRepository
) {

    operator fun invoke(sign: SearchSign) {
        searchRepository.recycle(sign)
        searchResultRepository.recycle(sign)
        filteredSearchResultRepository.recycle(sign)

        // The message embeds the current thread's full stack trace, one frame per line, so the log
        // shows the call path that triggered the recycle.
        LoggerApi.get().logger.log<RecycleSearchUseCase>(
            level = Logger.Level.INFO,
            message = "Search $sign is recycled:\n" + Thread.currentThread().stackTrace.joinToString(separator = "\n"),
        )
    }
}

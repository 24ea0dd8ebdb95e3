/*
 * Publishes search-wide errors to observers and remembers the latest one. handleError launches in
 * the given scope and stores the error as the last error before emitting it. The shared flow has
 * no replay, so subscribers that arrive later miss earlier errors and can only read the latest
 * through getLastError.
 */
package cyvatix.context.flights.general.shared.engine.errorhandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SearchGlobalErrorHandler(private val externalScope: CoroutineScope) {

    private val errorsFlow = MutableSharedFlow<SearchGlobalError>()
    private val errorsStateFlow = MutableStateFlow<SearchGlobalError?>(null)

    fun handleError(error: SearchGlobalError) {
        externalScope.launch {
            errorsStateFlow.emit(error)
            errorsFlow.emit(error)
        }
    }

    fun observeErrors(): Flow<SearchGlobalError> = errorsFlow

    fun getLastError(): SearchGlobalError? {
        return errorsStateFlow.value
    }
}

package cyvatix.context.flights.general.shared.engine

import cyvatix.context.flights.general.shared.engine.model.SearchMeta

/** Where a search stands; each status carries the search's [meta]. */
sealed class SearchStatus {
    abstract val meta: SearchMeta

    data class Created(override val meta: SearchMeta) : SearchStatus()
    data class Started(override val meta: SearchMeta) : SearchStatus()
    data class ResultRequested(override val meta: SearchMeta) : SearchStatus()
    data class Finished(override val meta: SearchMeta) : SearchStatus()
    /** Stopped by the app before the server finished it. */
    data class Terminated(override val meta: SearchMeta) : SearchStatus()
    data class Error(override val meta: SearchMeta, val error: SearchError) : SearchStatus()

    fun isFinished(): Boolean = this is Finished

    /** [isFinished], read as a property. */
    @get:JvmName("isFinishedStatus")
    val isFinished: Boolean get() = isFinished()

    /** Started and not yet finished, stopped or failed. */
    val isRunning: Boolean
        get() = this is Created || this is Started || this is ResultRequested
}

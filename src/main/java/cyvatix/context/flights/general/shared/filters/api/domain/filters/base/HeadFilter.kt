package cyvatix.context.flights.general.shared.filters.api.domain.filters.base

import cyvatix.context.flights.general.shared.engine.model.result.SearchResultId
import cyvatix.library.filters.base.Filter

/**
 * The root of a search's filters: the groups in [childFilters] over tickets, segments and proposals,
 * applied together to the search's tickets by [apply].
 */
abstract class HeadFilter<T>(
    val searchSign: String,
    val searchResultSign: SearchResultId?,
) {

    abstract val tag: String

    var childFilters: List<Filter<*>> = emptyList()

    abstract fun apply(items: List<T>): Result<T>

    /** The first filter of [type] that applies to the segment with index [segment]. */
    abstract fun <F : Filter<*>> findFilter(type: Class<F>, segment: Int = 0): F?

    open fun reset() {
        childFilters.forEach { it.reset() }
    }

    fun enabledFilters(): List<Filter<*>> =
        childFilters.filter { it.state == Filter.State.AVAILABLE && it.isEnabled }

    val isEnabled: Boolean get() = enabledFilters().isNotEmpty()

    /** [result] holds the items that passed; [isFellBack] tells that only partial matches are in it. */
    data class Result<T>(val result: List<T>, val isFellBack: Boolean) {
        /** [result], under the name that the virtual-interline upsell reads. */
        val items: List<T> get() = result
    }
}

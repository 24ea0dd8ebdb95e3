/*
 * Runs a batch of events through the interceptors as a chain. Each Link holds one index, and an
 * interceptor passes the batch on by calling proceed on the chain it gets. Past the last
 * interceptor, onEnd receives the batch, which is then returned back up through each interceptor.
 */
package cyvatix.shared.statistics.api

/**
 * Sees, and may change, the events with their params before the delegates get them.
 */
interface StatisticsInterceptor {
    fun intercept(chain: Chain): Map<StatisticsEvent, MutableMap<StatisticsParam, Any?>>

    interface Chain {
        val events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>

        fun proceed(
            events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>
        ): Map<StatisticsEvent, MutableMap<StatisticsParam, Any?>>
    }
}

/**
 * Hands the events to each interceptor in turn, then to [onEnd].
 */
class StatisticsInterceptorChain(
    interceptors: Collection<StatisticsInterceptor>,
    private val onEnd: (Map<StatisticsEvent, Map<StatisticsParam, Any?>>) -> Unit,
) {
    /**
     * The interceptors are copied to a list, so index lookups stay fixed while a batch runs.
     */
    private val interceptors = interceptors.toList()

    fun proceed(events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>) {
        Link(0, events).proceed(events)
    }

    private inner class Link(
        private val index: Int,
        override val events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>,
    ) : StatisticsInterceptor.Chain {
        override fun proceed(
            events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>
        ): Map<StatisticsEvent, MutableMap<StatisticsParam, Any?>> {
            // An interceptor that returns without calling proceed stops the batch before onEnd.
            // With no interceptors, the batch goes straight to onEnd.
            val interceptor = interceptors.getOrNull(index) ?: return events.also(onEnd)
            return interceptor.intercept(Link(index + 1, events))
        }
    }
}

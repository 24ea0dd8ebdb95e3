package cyvatix.context.flights.general.shared.engine.impl.processing.internal.merger

/** Merges a repeated item of a later chunk into the one already held; gives what changed. */
internal interface Merger<T, D> {
    fun merge(destination: T, source: T, calculateDiff: Boolean): D?
}

package cyvatix.context.flights.general.shared.engine.model.result.diff

/** What changed in each item of a collection, by its key. */
interface TypedCollectionDiff<K, D> : Map<K, D>

package cyvatix.context.flights.general.shared.engine.model.result.diff

/** The items that a merge added (or took away) from a collection. */
interface CollectionDiff<T> : List<T>

package cyvatix.shared.places.analytics

/** A map of the pairs given, less those that are null (a pair's null value stays). */
fun <K, V> mapOfNotNull(vararg pairs: Pair<K, V>?): Map<K, V> = pairs.filterNotNull().toMap()

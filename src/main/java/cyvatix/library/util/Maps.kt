package cyvatix.library.util

/** Puts the pair's value under its key, unless the value is null. */
fun <K, V : Any> MutableMap<K, V>.putNonNull(pair: Pair<K, V?>) {
    pair.second?.let { put(pair.first, it) }
}

/** The entries whose value is not null. */
@Suppress("UNCHECKED_CAST")
fun <K, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>
